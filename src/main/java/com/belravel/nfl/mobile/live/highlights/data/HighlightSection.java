/*
 * Reads a section's Heading attribute and builds a Highlight from each Highlight child in order,
 * so one bad Type attribute stops the whole section.
 */
package com.belravel.nfl.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A group of highlights: {@code <Section Heading=""><Highlight/>...</Section>}. */
public class HighlightSection extends ArrayList<Highlight> {
	private static final long serialVersionUID = 1L;

	public String heading;

	public HighlightSection(Node node) {
		heading = node.getAttributeWithName("Heading");
		for (Node n : node.getChildrenWithName("Highlight")) add(new Highlight(n));
	}
}
