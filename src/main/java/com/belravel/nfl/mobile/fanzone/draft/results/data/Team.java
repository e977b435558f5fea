/*
 * Reads Id, TriCode and Name through Pick.text, so each field is "" rather than null when the feed
 * gives no text.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.data;

import com.belravel.common.android.xml.Node;

/** A club of the draft board: {@code <Team><Id/><TriCode/><Name/></Team>}; its id opens its draft analysis. */
public class Team {
	public String id, tricode, name;

	public Team(Node node) {
		id = Pick.text(node, "Id");
		tricode = Pick.text(node, "TriCode");
		name = Pick.text(node, "Name");
	}
}
