/*
 * Turns one widget XML tree into public fields. The root gives the state code and the refresh
 * period, and the Game child gives four text slots plus the home and away teams. The Media child
 * gives a list of headlines. Team, Headline and WidgetMediaData are built from sub-nodes while the
 * constructor runs, so each WidgetData holds one complete snapshot.
 */
package com.belravel.nfl.mobile.widget;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class WidgetData
{
	private static final String NODE_STATE = "State";
	private static final String NODE_UPDATE = "Update";
	
	public long updatePeriod;
	public State state;
	public String top1, top2, bottom1, bottom2;
	
	public Team homeTeam, awayTeam;
	
	public WidgetMediaData mediaData;
	
	public enum State
	{
		GAME, MEDIA, PREVIEW, FINAL;
		
		public static State fromString(String str)
		{
			// Maps one-letter codes: "M" gives MEDIA, "P" PREVIEW and "F" FINAL, and every other
			// string falls through to GAME. str must not be null, since equals is called on it.
			return str.equals("M") ? MEDIA : str.equals("P") ? PREVIEW : str.equals("F") ? FINAL : GAME;
		}
	}
	
	public WidgetData(Node root)
	{
		state = State.fromString(root.getTextForChild(NODE_STATE));
		updatePeriod = root.getLongChildWithName(NODE_UPDATE, 0L);
		
		Node gameData = root.getChildWithName("Game");
		top1 = gameData.getTextForChild("Top1");
		top2 = gameData.getTextForChild("Top2");
		bottom1 = gameData.getTextForChild("Bottom1");
		bottom2 = gameData.getTextForChild("Bottom2");
		
		homeTeam = new Team(gameData.getChildWithName("HomeTeam"));
		awayTeam = new Team(gameData.getChildWithName("AwayTeam"));
		
		mediaData = new WidgetMediaData(root.getChildWithName("Media"));
	}
	
	/**
	 * Non-static inner class, so each Team belongs to a WidgetData instance, as the constructor
	 * creates it.
	 */
	public class Team
	{
		private static final String ATTR_TRI = "TriCode";
		private static final String ATTR_REC = "Stat";
		private static final String ATTR_SCORE = "Score";
		private static final String ATTR_SHOW = "ShowTO";
		private static final String ATTR_POSS = "Poss";
		private static final String ATTR_TO = "Timeouts";
		
		public String triCode, stat, score;
		public boolean poss;
		public int timeouts;
		
		public Team(Node source)
		{
			// Score and record stay as the attribute strings; only timeouts and possession are
			// converted.
			triCode = source.getAttributeWithName(ATTR_TRI);
			stat = source.getAttributeWithName(ATTR_REC);
			score = source.getAttributeWithName(ATTR_SCORE);
			
			timeouts = source.getIntAttributeWithName(ATTR_TO, 0);
			
			poss = source.getBooleanAttributeWithName(ATTR_POSS);
		}
	}
	
	public class Headline
	{
		public String id, headline;
		
		public Headline(Node node)
		{
			id = node.getTextForChild("Id");
			headline = node.getTextForChild("Headline");
		}
	}
	
	public class WidgetMediaData
	{
		public ArrayList<Headline> headlines;
		
		public WidgetMediaData(Node node)
		{
			// The list is created before the loop, so headlines is never null once the constructor
			// returns, even with no Headline children.
			headlines = new ArrayList<Headline>();
			for (Node next : node.getChildrenWithName("Headline"))
			{
				headlines.add(new Headline(next));
			}
		}
	}

}
