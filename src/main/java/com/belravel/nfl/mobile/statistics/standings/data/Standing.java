/*
 * Reads one team's Name, Client and ConfRank attributes, then its columns through readColumns.
 */
package com.belravel.nfl.mobile.statistics.standings.data;

import com.belravel.common.android.ui.StatColumnGroup;
import com.belravel.common.android.xml.Node;

/** One team's standing: {@code <Team Name="" Client="true|false" ConfRank=""><Columns/>...</Team>}. */
public class Standing extends StatColumnGroup {
	public String team;
	public boolean is_client_team;
	public int conf_rank;

	public Standing(Node node) {
		team = node.getAttributeWithName("Name");
		is_client_team = node.getBooleanAttributeWithName("Client");
		// 0 is the fallback passed for ConfRank, so a team without the attribute gets conf_rank 0.
		conf_rank = node.getIntAttributeWithName("ConfRank", 0);
		readColumns(node);
	}
}
