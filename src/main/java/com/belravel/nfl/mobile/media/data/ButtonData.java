/*
 * Builds the media screen's tab list, one ButtonItem per Button child.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The tabs of the media screen, in feed order; none without a Buttons element. */
public class ButtonData extends ArrayList<ButtonItem> {
	private static final long serialVersionUID = 1L;

	public ButtonData(Node node) {
		// A null node gives an empty list instead of a NullPointerException, so callers may pass
		// an absent Buttons element.
		if (node == null) return;
		for (Node n : node.getChildrenWithName("Button")) add(new ButtonItem(n));
	}
}
