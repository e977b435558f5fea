/*
 * Reads the stat box node into a list of TeamValue rows, one per Stat child in order, and a map
 * from each ButtonStat's Key to its element text.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The stat box of the home feed: {@code <Stat Name="" Home="" Away=""/>} rows, and the leader line of each button
 * category: {@code <ButtonStat Key="PASS|RUSH|REC">text</ButtonStat>}.
 */
public class StatBox extends ArrayList<TeamValue> {
	/**
	 * If a Key repeats, put replaces the earlier text, so only the last ButtonStat for that Key is
	 * kept.
	 */
	public Map<String, String> button_stats = new HashMap<String, String>();

	public StatBox(Node node) {
		for (Node n : node.getChildrenWithName("Stat"))
			add(new TeamValue(n.getAttributeWithName("Name"), n.getAttributeWithName("Home"), n.getAttributeWithName("Away")));
		for (Node n : node.getChildrenWithName("ButtonStat"))
			button_stats.put(n.getAttributeWithName("Key"), n.text);
	}
}
