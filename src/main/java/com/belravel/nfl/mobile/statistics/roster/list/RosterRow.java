/*
 * Holds one flattened roster list row. Each constructor sets type and fills only its own field, so
 * readers must switch on type first because the other fields stay null.
 */
package com.belravel.nfl.mobile.statistics.roster.list;

import com.belravel.nfl.mobile.statistics.roster.data.RosterData;
import com.belravel.nfl.mobile.statistics.roster.data.RosterPlayer;
import com.belravel.nfl.mobile.statistics.roster.data.RosterSection;

/** A row of the roster list: the team (with the listener of its injury-report and depth-chart buttons), a section header, or a player. */
public class RosterRow {
	public enum Type { Team, PlayerHeader, Player }

	public interface RosterTeamRowListener {
		void onInjuryReportButtonClicked();
		void onDepthChartButtonClicked();
	}

	public Type type;
	public RosterData.Team team;
	public RosterTeamRowListener listener;
	public RosterSection section;
	public RosterPlayer player;

	/**
	 * Only Team rows carry a listener; its two callbacks are how that row's injury-report and
	 * depth-chart buttons reach the screen that built the row.
	 */
	public RosterRow(RosterData.Team team, RosterTeamRowListener listener) {
		type = Type.Team;
		this.team = team;
		this.listener = listener;
	}

	public RosterRow(RosterSection section) {
		type = Type.PlayerHeader;
		this.section = section;
	}

	public RosterRow(RosterPlayer player) {
		type = Type.Player;
		this.player = player;
	}
}
