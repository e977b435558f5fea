/*
 * Reads a pick node's attribute and eight child texts. Every string field goes through text, so
 * list code can call length() on any of them without a null check.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.data;

import com.belravel.common.android.xml.Node;

/**
 * One pick of the draft: {@code <Pick ShowClock=""><Id/><Title/><Description/><Round/><Overall/><TriCode/>
 * <Position/><College/></Pick>}. Missing texts are empty.
 */
public class Pick {
	public boolean showClock;
	public String title, description, round, overall, tricode, position, college, id;

	public Pick(Node node) {
		showClock = node.getBooleanAttributeWithName("ShowClock");
		id = text(node, "Id");
		title = text(node, "Title");
		description = text(node, "Description");
		round = text(node, "Round");
		overall = text(node, "Overall");
		tricode = text(node, "TriCode");
		position = text(node, "Position");
		college = text(node, "College");
	}

	/**
	 * Turns a null child text into "". It is shared with Team so both classes follow the same
	 * rule.
	 */
	static String text(Node node, String child) {
		String t = node.getTextForChild(child);
		return t == null ? "" : t;
	}
}
