/*
 * Reads a player's Id, Name and Number attributes as text, then has StatColumnGroup's readColumns
 * read the stat columns from the same node.
 */
package com.belravel.nfl.mobile.statistics.roster.data;

import com.belravel.common.android.ui.StatColumnGroup;
import com.belravel.common.android.xml.Node;

/** A player of the roster: {@code <Player Id="" Name="" Number=""><Columns/>...</Player>}. */
public class RosterPlayer extends StatColumnGroup {
	public String id, name, number;

	public RosterPlayer(Node node) {
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		number = node.getAttributeWithName("Number");
		readColumns(node);
	}
}
