/*
 * Reads the score bar node into one Team record per side, two enum choices and seven plain text
 * fields. ScoreType and TimeType carry the feed's choice of score style and time mode, and every
 * other child text is copied unparsed.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * The score bar of the home feed: {@code <ScoreType>SCORE|LOGO</ScoreType><TimeType>PREVIEW|GAME|LINE</TimeType>},
 * {@code <AwayTeam|HomeTeam TriCode="" Record="" Score="" Timeouts="" ShowTO="" Poss=""/>} (as in the widget feed),
 * and the children Time, Date, Clock, Quarter, Down, Yardline, Line.
 */
public class ScoreBar {
	public enum ScoreType { SCORE, LOGO }

	public enum TimeType { PREVIEW, GAME, LINE }

	/**
	 * Holds one side's attributes; TriCode, Record and Score stay as text.
	 */
	public static class Team {
		public String triCode, record, score;
		public int timeouts;
		public boolean show_to, poss;

		Team(Node n) {
			triCode = n.getAttributeWithName("TriCode");
			record = n.getAttributeWithName("Record");
			score = n.getAttributeWithName("Score");
			// 0 is the fallback passed for Timeouts.
			timeouts = n.getIntAttributeWithName("Timeouts", 0);
			show_to = n.getBooleanAttributeWithName("ShowTO");
			poss = n.getBooleanAttributeWithName("Poss");
		}
	}

	public Team awayTeam, homeTeam;
	public ScoreType scoreType;
	public TimeType timeType;
	public String time, date, clock, quarter, down, yardline, line;

	public ScoreBar(Node node) {
		// Team reads attributes straight off the node it is given, with no check, so both AwayTeam
		// and HomeTeam are expected to be present.
		awayTeam = new Team(node.getChildWithName("AwayTeam"));
		homeTeam = new Team(node.getChildWithName("HomeTeam"));
		// valueOf needs an exact, case-sensitive match such as "SCORE"; text like "Score" throws
		// IllegalArgumentException and no ScoreBar is built.
		scoreType = ScoreType.valueOf(node.getTextForChild("ScoreType"));
		timeType = TimeType.valueOf(node.getTextForChild("TimeType"));
		time = node.getTextForChild("Time");
		date = node.getTextForChild("Date");
		clock = node.getTextForChild("Clock");
		quarter = node.getTextForChild("Quarter");
		down = node.getTextForChild("Down");
		yardline = node.getTextForChild("Yardline");
		line = node.getTextForChild("Line");
	}
}
