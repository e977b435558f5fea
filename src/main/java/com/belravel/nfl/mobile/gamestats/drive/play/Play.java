/*
 * Reads a play's five child texts and its HasReplay attribute. All the texts stay raw strings.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import com.belravel.common.android.xml.Node;

/** One play: {@code <Play HasReplay=""><Id/><Time/><Down/><Start/><Description/></Play>}. */
public class Play {
	public String id, time, down, start, description;
	public boolean has_replay;

	public Play(Node node) {
		id = node.getTextForChild("Id");
		time = node.getTextForChild("Time");
		down = node.getTextForChild("Down");
		start = node.getTextForChild("Start");
		description = node.getTextForChild("Description");
		has_replay = node.getBooleanAttributeWithName("HasReplay");
	}
}
