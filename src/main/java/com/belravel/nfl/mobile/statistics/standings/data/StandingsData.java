/*
 * Builds a Conference from each Conference child in feed order; each Conference reads its own
 * divisions, teams and columns.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The league standings: its Conference children. */
public class StandingsData {
	public ArrayList<Conference> conferences = new ArrayList<Conference>();

	public StandingsData(Node node) {
		for (Node n : node.getChildrenWithName("Conference")) conferences.add(new Conference(n));
	}
}
