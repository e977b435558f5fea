/*
 * A Serializable copy of a Tweet's four texts that leaves out the bitmap, so a post can travel in
 * an Intent extra. The strings are copied at construction.
 */
package com.belravel.nfl.mobile.fanzone.twitter.tweet;

import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;

import java.io.Serializable;

/** The texts of a post, as the post screen gets them in its Intent. */
public class TweetData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String time, user, content, imageUrl;

	public TweetData(Tweet tweet) {
		time = tweet.time;
		user = tweet.user;
		content = tweet.content;
		imageUrl = tweet.imageUrl;
	}
}
