/*
 * Lists each Section child as a HighlightSection in feed order and keeps the Unavailable text; the
 * sections and the text are read independently.
 */
package com.belravel.nfl.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The highlight sections of a game, and the text shown while they are unavailable (Unavailable). */
public class HighlightData extends ArrayList<HighlightSection> {
	private static final long serialVersionUID = 1L;

	public String unavailable_text;

	public HighlightData(Node node) {
		for (Node n : node.getChildrenWithName("Section")) add(new HighlightSection(n));
		unavailable_text = node.getTextForChild("Unavailable");
	}
}
