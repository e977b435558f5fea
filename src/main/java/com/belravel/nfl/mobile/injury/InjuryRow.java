/*
 * Holds one row of the injury list: each constructor sets type and fills only its own field, so
 * readers must check type first because the other fields stay null.
 */
package com.belravel.nfl.mobile.injury;

/** A row of the injury report: a team's header, a player, the row saying a team has none, or the update time. */
public class InjuryRow {
	public enum Type { HEADER, PLAYER, NO_PLAYERS, UPDATED }

	public Type type;
	public InjuryTeam team;
	public InjuryPlayer player;
	public String updated_text;

	public InjuryRow(InjuryTeam team) {
		type = Type.HEADER;
		this.team = team;
	}

	public InjuryRow(InjuryPlayer player) {
		type = Type.PLAYER;
		this.player = player;
	}

	/**
	 * Used for rows that carry no data, such as NO_PLAYERS; team, player and updated_text all stay
	 * null.
	 */
	public InjuryRow(Type type) {
		this.type = type;
	}

	public InjuryRow(String updated) {
		type = Type.UPDATED;
		updated_text = updated;
	}
}
