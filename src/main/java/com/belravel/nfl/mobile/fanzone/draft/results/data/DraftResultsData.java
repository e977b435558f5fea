/*
 * Parses the draft XML into a list of Pick objects, plus team reviews keyed by tricode and the
 * sets of distinct teams, positions and colleges that feed the filter popups.
 */
package com.belravel.nfl.mobile.fanzone.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DraftResultsData extends ArrayList<Pick> implements Serializable 
{
	private static final long serialVersionUID = -7581180675725189469L;
	
	private static final String NODE_PICK = "Pick";
	
	/**
	 * Each set is seeded with "All" so the popup lists offer the no-filter choice.
	 */
	public HashSet<String> teamSet;
	public HashSet<String> posSet;
	public HashSet<String> collegeSet;
	
	public HashMap<String, Team> teamReviews;
	
	/**
	 * Read as child text; populate only applies them when they are non-empty.
	 */
	public String defaultTeam;
	public String defaultRound;
	
	public DraftResultsData(Node node)
	{
		super(node.getChildrenWithName(NODE_PICK).size());
		teamSet = new HashSet<String>();
		posSet = new HashSet<String>();
		collegeSet = new HashSet<String>();
		teamSet.add("All");
		posSet.add("All");
		collegeSet.add("All");
		
		defaultTeam = node.getTextForChild("DefaultTeam");
		defaultRound = node.getTextForChild("DefaultRound");
		
		teamReviews = new HashMap<String, Team>();
		
		for (Node n : node.getChildWithName("Teams").getChildrenWithName("Team")) {
			Team team = new Team(n);
			// A later Team with the same tricode replaces an earlier one.
			teamReviews.put(team.tricode, team);
		}
		
		Node picksNode = node.getChildWithName("Picks");
		for (Node pickNode : picksNode.getChildrenWithName(NODE_PICK)) {
			Pick p = new Pick(pickNode);
			super.add(p);
			
			// Empty values are kept out of the choice sets, though the pick itself is still added.
			if (p.tricode.length() > 0)
				teamSet.add(p.tricode);
			if (p.position.length() > 0)
				posSet.add(p.position);
			if (p.college.length() > 0)
				collegeSet.add(p.college);
		}
	}
}
