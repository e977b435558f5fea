/*
 * Parses the home feed's check-in offer. The three flags are read as boolean children, count is
 * kept as its raw text, and each team is reduced to its TriCode attribute. The class and its
 * nested Team are Serializable with fixed version ids.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The check-in offer of the home feed: {@code <Checkin><Available/><NonGameEvent/><VenueOnly/><Id/><Title/>
 * <Description/><GameString/><Date/><Venue/><Count/><HomeTeam TriCode=""/><AwayTeam TriCode=""/></Checkin>}.
 * Without an Id the offer is for the current game.
 */
public class AvailableCheckinData implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class Team implements Serializable {
		private static final long serialVersionUID = 1L;
		public String tricode;

		Team(Node n) {
			// A missing team element still gives a Team object, with tricode set to "".
			tricode = n == null ? "" : n.getAttributeWithName("TriCode");
		}
	}

	/**
	 * came_from_home is not set by the constructor, so it stays false until a caller sets it.
	 */
	public boolean available, non_game_event, venue_only, came_from_home;
	/**
	 * date_formatted and time_formatted are not filled here.
	 */
	public String title, description, game_string, date, id, venue, date_formatted, time_formatted;
	public String count;
	public Team home_team, away_team;

	public AvailableCheckinData(Node node, String currentGameId) {
		available = node.getBooleanChildWithName("Available");
		non_game_event = node.getBooleanChildWithName("NonGameEvent");
		venue_only = node.getBooleanChildWithName("VenueOnly");
		// Only the presence of the element decides this, so an empty <Id/> gives id "" rather than
		// currentGameId.
		id = node.hasChildWithName("Id") ? node.getTextForChild("Id") : currentGameId;
		title = node.getTextForChild("Title");
		description = node.getTextForChild("Description");
		game_string = node.getTextForChild("GameString");
		date = node.getTextForChild("Date");
		venue = node.getTextForChild("Venue");
		count = node.getTextForChild("Count");
		home_team = new Team(node.getChildWithName("HomeTeam"));
		away_team = new Team(node.getChildWithName("AwayTeam"));
	}
}
