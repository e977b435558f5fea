/*
 * Builds the injury report as a list of InjuryTeam, one per Team child in document order, and
 * keeps the Updated child text.
 */
package com.belravel.nfl.mobile.injury;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The injury report: a Team per club, and when it was updated (Updated). */
public class InjuryData extends ArrayList<InjuryTeam> {
	private static final long serialVersionUID = 1L;

	public String updated;

	public InjuryData(Node node) {
		for (Node n : node.getChildrenWithName("Team")) add(new InjuryTeam(n));
		updated = node.getTextForChild("Updated");
	}
}
