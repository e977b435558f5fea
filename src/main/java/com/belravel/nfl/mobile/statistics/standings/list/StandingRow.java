/*
 * Holds one flattened standings list row. Each constructor sets type and fills only conf, div or
 * standing, so readers must switch on type because the other two stay null.
 */
package com.belravel.nfl.mobile.statistics.standings.list;

import com.belravel.nfl.mobile.statistics.standings.data.Conference;
import com.belravel.nfl.mobile.statistics.standings.data.Division;
import com.belravel.nfl.mobile.statistics.standings.data.Standing;

/** A row of the standings list: a conference header, a division header, or a team. */
public class StandingRow {
	public enum Type { HEADER_CONF, HEADER_DIV, STANDING }

	public Type type;
	public Conference conf;
	public Division div;
	public Standing standing;

	public StandingRow(Conference conf) {
		type = Type.HEADER_CONF;
		this.conf = conf;
	}

	public StandingRow(Division div) {
		type = Type.HEADER_DIV;
		this.div = div;
	}

	public StandingRow(Standing standing) {
		type = Type.STANDING;
		this.standing = standing;
	}
}
