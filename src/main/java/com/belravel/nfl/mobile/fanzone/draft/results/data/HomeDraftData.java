/*
 * A list of the board's picks in feed order, plus the title, the clock's seconds kept as raw text,
 * and whether the clock is running.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Date;

/**
 * The draft board of the home feed: {@code <Draft ClockRunning=""><Title/><Seconds/><Pick/>...</Draft>}; Seconds
 * left on the clock when the feed was loaded (timestamp).
 */
public class HomeDraftData extends ArrayList<Pick> {
	public String title, seconds;
	/**
	 * Set to the construction time, which is when the feed was parsed, so seconds counts from this
	 * moment.
	 */
	public Date timestamp = new Date();
	public boolean clockRunning;

	public HomeDraftData(Node node) {
		title = node.getTextForChild("Title");
		seconds = node.getTextForChild("Seconds");
		clockRunning = node.getBooleanAttributeWithName("ClockRunning");
		for (Node n : node.getChildrenWithName("Pick")) add(new Pick(n));
	}
}
