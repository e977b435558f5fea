/*
 * Reads four child texts of a post node. image starts null and is left for other code to fill once
 * imageUrl is fetched.
 */
package com.belravel.nfl.mobile.fanzone.twitter.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

/** A post of the social feed: {@code <Tweet><Time/><User/><Content/><ImageUrl/></Tweet>}; its image once fetched. */
public class Tweet {
	public String time, user, content, imageUrl;
	public Bitmap image;

	public Tweet(Node node) {
		time = node.getTextForChild("Time");
		user = node.getTextForChild("User");
		content = node.getTextForChild("Content");
		imageUrl = node.getTextForChild("ImageUrl");
	}
}
