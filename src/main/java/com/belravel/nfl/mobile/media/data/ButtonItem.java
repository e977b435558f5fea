/*
 * Keeps a tab's Type attribute as raw text, not an enum, and uses the element's own text as its
 * label.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;

/** A tab of the media screen: {@code <Button Type="N|V|A|P|B|F|...">label</Button>}. */
public class ButtonItem {
	public String type;
	public String text;

	public ButtonItem(Node node) {
		type = node.getAttributeWithName("Type");
		text = node.text;
	}
}
