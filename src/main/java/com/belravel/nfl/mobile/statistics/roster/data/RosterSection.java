/*
 * Reads a section's heading and its own columns through readColumns, then each Player child as a
 * RosterPlayer. Each player reads columns from its own node, not from the section's.
 */
package com.belravel.nfl.mobile.statistics.roster.data;

import com.belravel.common.android.ui.StatColumnGroup;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A group of the roster (e.g. offense): {@code <Section Heading=""><Columns/>...<Player/>...</Section>}. */
public class RosterSection extends StatColumnGroup {
	public String heading;
	public ArrayList<RosterPlayer> players = new ArrayList<RosterPlayer>();

	public RosterSection(Node node) {
		heading = node.getAttributeWithName("Heading");
		readColumns(node);
		for (Node n : node.getChildrenWithName("Player")) players.add(new RosterPlayer(n));
	}
}
