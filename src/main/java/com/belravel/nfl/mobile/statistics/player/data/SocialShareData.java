/*
 * Reads a share block's four child texts, keeping every field non-null whether or not the block
 * exists.
 */
package com.belravel.nfl.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** What an item shares: {@code <Social><Url/><Twitter/><Facebook/><Text/></Social>}; all empty without it. */
public class SocialShareData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The "" initial values are what remain when the constructor returns early on a null node.
	 */
	public String url = "", twitter = "", facebook = "", text = "";

	public SocialShareData(Node node) {
		if (node == null) return;
		url = text(node, "Url");
		twitter = text(node, "Twitter");
		facebook = text(node, "Facebook");
		text = text(node, "Text");
	}

	/**
	 * Turns a missing child text into "", the same rule NewsData uses.
	 */
	private static String text(Node node, String child) {
		String t = node.getTextForChild(child);
		return t == null ? "" : t;
	}
}
