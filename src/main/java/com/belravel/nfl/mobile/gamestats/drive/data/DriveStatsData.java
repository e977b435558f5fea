/*
 * Builds one Quarter per Quarter child in feed order and keeps the game id passed in. The
 * unavailable text is read whether or not any quarters exist.
 */
package com.belravel.nfl.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The drives of a game by quarter, and the text shown while they are unavailable (Unavailable). */
public class DriveStatsData {
	public String gameId;
	public ArrayList<Quarter> quarters = new ArrayList<Quarter>();
	public String unavailable_text;

	public DriveStatsData(Node node, String gameId) {
		this.gameId = gameId;
		for (Node n : node.getChildrenWithName("Quarter")) quarters.add(new Quarter(n));
		unavailable_text = node.getTextForChild("Unavailable");
	}
}
