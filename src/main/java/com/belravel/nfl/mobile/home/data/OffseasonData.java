/*
 * Collects each KeyDate child as a KeyDate in document order; a node without any gives an empty
 * list.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The off-season's key dates, in feed order. */
public class OffseasonData extends ArrayList<KeyDate> {
	public OffseasonData(Node node) {
		for (Node n : node.getChildrenWithName("KeyDate")) add(new KeyDate(n));
	}
}
