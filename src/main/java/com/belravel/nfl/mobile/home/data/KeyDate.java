/*
 * Copies a key date's Title and Date child texts into fields, with Date kept as text and never
 * parsed.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

/** A key date of the off-season: {@code <KeyDate><Title/><Date/></KeyDate>}. */
public class KeyDate {
	public String title, date;

	public KeyDate(Node node) {
		title = node.getTextForChild("Title");
		date = node.getTextForChild("Date");
	}
}
