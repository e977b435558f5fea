/*
 * Reads the roster feed into one Team summary and an ordered list of RosterSection, each of which
 * reads its own columns and players.
 */
package com.belravel.nfl.mobile.statistics.roster.data;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The roster feed: the team ({@code <Team Rank="" Record="" Name=""><Stat Name="" Value=""/>...</Team>}) and its
 * sections.
 */
public class RosterData {
	public static class Team {
		public String rank, record, name;
		/**
		 * Holds one NamedValue per Stat child, built from its Name and Value attributes, in feed
		 * order.
		 */
		public ArrayList<NamedValue> boxstats = new ArrayList<NamedValue>();

		Team(Node n) {
			rank = n.getAttributeWithName("Rank");
			record = n.getAttributeWithName("Record");
			name = n.getAttributeWithName("Name");
			for (Node s : n.getChildrenWithName("Stat")) boxstats.add(new NamedValue(s.getAttributeWithName("Name"), s.getAttributeWithName("Value")));
		}
	}

	public Team team;
	public ArrayList<RosterSection> sections = new ArrayList<RosterSection>();

	public RosterData(Node node) {
		// The Team child is read with no presence check. The sections list starts empty, so a node
		// without Section children leaves it empty.
		team = new Team(node.getChildWithName("Team"));
		for (Node n : node.getChildrenWithName("Section")) sections.add(new RosterSection(n));
	}
}
