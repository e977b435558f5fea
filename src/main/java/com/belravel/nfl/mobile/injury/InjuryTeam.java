/*
 * Reads one team's Name attribute, then turns each Player child into an InjuryPlayer in order;
 * with no Player children the team is an empty list.
 */
package com.belravel.nfl.mobile.injury;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The injured players of one team: {@code <Team Name=""><Player/>...</Team>}. */
public class InjuryTeam extends ArrayList<InjuryPlayer> {
	private static final long serialVersionUID = 1L;

	public String name;

	public InjuryTeam(Node node) {
		name = node.getAttributeWithName("Name");
		for (Node n : node.getChildrenWithName("Player")) add(new InjuryPlayer(n));
	}
}
