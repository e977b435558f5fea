/*
 * A mutable stat row: a name with the home team's and the away team's values as strings.
 */
package com.belravel.common.android.util;

/** One stat of a game: its name and the home and away values. */
public class TeamValue {
	public String name;
	public String home;
	public String away;

	public TeamValue(String name, String home, String away) {
		this.name = name;
		this.home = home;
		this.away = away;
	}
}
