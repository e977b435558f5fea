/*
 * Reads a division's heading and columns, then builds a Standing from each Team child in feed
 * order; with no Team children, teams stays empty.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.ui.StatColumnGroup;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A division: {@code <Division Heading=""><Columns/>...<Team/>...</Division>}; the columns are its stat names. */
public class Division extends StatColumnGroup {
	public String heading;
	public ArrayList<Standing> teams = new ArrayList<Standing>();

	public Division(Node node) {
		heading = node.getAttributeWithName("Heading");
		readColumns(node);
		for (Node n : node.getChildrenWithName("Team")) teams.add(new Standing(n));
	}
}
