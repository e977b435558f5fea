/*
 * Reads a conference's Name and columns, then builds its Division children and its own direct Team
 * children into two separate lists.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.ui.StatColumnGroup;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A conference: {@code <Conference Name=""><Columns/>...<Division/>...<Team/>...</Conference>}: its divisions, and
 * its teams in conference order (the Team children).
 */
public class Conference extends StatColumnGroup {
	public String name;
	public ArrayList<Division> divisions = new ArrayList<Division>();
	/**
	 * Filled from the conference node's direct Team children, apart from those inside each
	 * Division, so one team can appear in both lists as distinct Standing objects.
	 */
	public ArrayList<Standing> conf_teams = new ArrayList<Standing>();

	public Conference(Node node) {
		name = node.getAttributeWithName("Name");
		readColumns(node);
		for (Node n : node.getChildrenWithName("Division")) divisions.add(new Division(n));
		for (Node n : node.getChildrenWithName("Team")) conf_teams.add(new Standing(n));
	}
}
