/*
 * Builds one replay highlight from three child texts and its Type attribute.
 */
package com.belravel.nfl.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

/** One replay highlight: {@code <Highlight Type="Hit|Kick|Pass|Rush|Turnover"><Id/><Title/><Description/></Highlight>}. */
public class Highlight {
	public enum Type { Hit, Kick, Pass, Rush, Turnover }

	public String id, title, description;
	public Type type;

	public Highlight(Node node) {
		id = node.getTextForChild("Id");
		title = node.getTextForChild("Title");
		description = node.getTextForChild("Description");
		// Type must match a constant's exact case, e.g. "Pass"; "PASS" makes valueOf throw
		// IllegalArgumentException and the highlight is not built.
		type = Type.valueOf(node.getAttributeWithName("Type"));
	}
}
