/*
 * Reads a story node into seven strings and a share block, turning every missing text into an
 * empty string. Because of this, readers of NewsData never need null checks on its fields.
 */
package com.belravel.nfl.mobile.media.news;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.statistics.player.data.SocialShareData;

import java.io.Serializable;

/**
 * A story: {@code <Id/><Headline/><Author/><Date/><Story/><ImageUrl/><StoryUrl/><Social/>}. Missing texts are
 * empty.
 */
public class NewsData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id, headline, author, date, story, imageUrl, storyUrl;
	public SocialShareData social;

	public NewsData(Node node) {
		id = text(node, "Id");
		headline = text(node, "Headline");
		author = text(node, "Author");
		date = text(node, "Date");
		story = text(node, "Story");
		imageUrl = text(node, "ImageUrl");
		storyUrl = text(node, "StoryUrl");
		// SocialShareData is always constructed here and copes with a missing Social child itself,
		// so social is never null.
		social = new SocialShareData(node.getChildWithName("Social"));
	}

	/**
	 * Maps a null child text to "", so a story with no Author, for example, gets author equal to
	 * "".
	 */
	private static String text(Node node, String child) {
		String t = node.getTextForChild(child);
		return t == null ? "" : t;
	}
}
