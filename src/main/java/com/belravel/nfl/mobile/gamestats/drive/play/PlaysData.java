/*
 * Builds one Play per Play child of the node, keeping feed order. Other children are skipped.
 */
package com.belravel.nfl.mobile.gamestats.drive.play;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The plays of a game or drive, in feed order. */
public class PlaysData extends ArrayList<Play> {
	private static final long serialVersionUID = 1L;

	public PlaysData(Node node) {
		for (Node n : node.getChildrenWithName("Play")) add(new Play(n));
	}
}
