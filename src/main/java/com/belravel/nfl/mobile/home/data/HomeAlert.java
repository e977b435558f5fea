/*
 * Builds one home-feed alert from its XML node by copying four child texts and the OneTime flag.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

/** An alert of the home feed: {@code <Alert OneTime="true"><Id/><Title/><Text/><Url/></Alert>}. */
public class HomeAlert {
	public String id, text, title, url;
	public boolean one_time, hasUrl;

	public HomeAlert(Node node) {
		id = node.getTextForChild("Id");
		title = node.getTextForChild("Title");
		text = node.getTextForChild("Text");
		url = node.getTextForChild("Url");
		one_time = node.getBooleanAttributeWithName("OneTime");
		// hasUrl is true only when url is non-null and non-empty, so callers can test it instead
		// of checking url themselves.
		hasUrl = url != null && url.length() > 0;
	}
}
