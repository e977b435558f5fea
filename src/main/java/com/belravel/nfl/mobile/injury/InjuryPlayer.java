/*
 * Copies one injured player's seven child texts into strings. Number stays text, and the three
 * status lines are kept apart as line0, line1 and line2.
 */
package com.belravel.nfl.mobile.injury;

import com.belravel.common.android.xml.Node;

/** An injured player: {@code <Player><Id/><Name/><Number/><Injury/><Line0/><Line1/><Line2/></Player>} (the Line children are the status lines). */
public class InjuryPlayer {
	public String id, name, number, injury, line0, line1, line2;

	public InjuryPlayer(Node node) {
		id = node.getTextForChild("Id");
		name = node.getTextForChild("Name");
		number = node.getTextForChild("Number");
		injury = node.getTextForChild("Injury");
		line0 = node.getTextForChild("Line0");
		line1 = node.getTextForChild("Line1");
		line2 = node.getTextForChild("Line2");
	}
}
