/*
 * Wraps one Tweet as a list row, holding a reference to it rather than a copy.
 */
package com.belravel.nfl.mobile.fanzone.twitter.list;

import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;

/** A row of the social feed: one post. */
public class TwitterRow {
	public Tweet tweet;

	public TwitterRow(Tweet tweet) {
		this.tweet = tweet;
	}
}
