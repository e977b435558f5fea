/*
 * Copies the Title, Description and Text children into fields at construction. It is Serializable
 * with a fixed version id, so it can go through Java serialization.
 */
package com.belravel.nfl.mobile.fanzone.draft.analysis;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** A club's draft analysis: {@code <Title/><Description/><Text/>} (Description holds the club's needs). */
public class DraftTeamData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title, description, text;

	public DraftTeamData(Node node) {
		title = node.getTextForChild("Title");
		description = node.getTextForChild("Description");
		text = node.getTextForChild("Text");
	}
}
