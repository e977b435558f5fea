/*
 * Binds a TwitterRow's tweet text, time, user and thumbnail into a row layout, reusing the
 * recycled view when the list passes one.
 */
package com.belravel.nfl.mobile.fanzone.twitter.list;

import android.content.Context;
import android.view.View;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;

public class TwitterAdapter extends ArrayListAdapter<TwitterRow> {
	public TwitterAdapter(Context inflater_context) {super(inflater_context);}
	
	@Override
	protected View getView(View convert, TwitterRow data, int position) {
		if (convert == null) convert = inflate.inflate(R.layout.twitter_row_tweet, null);
		format.formatTextView(convert, R.id.twitter_row_tweet_content, data.tweet.content);
		format.formatTextView(convert, R.id.twitter_row_tweet_time, data.tweet.time);
		format.formatTextView(convert, R.id.twitter_row_tweet_user, data.tweet.user);
		format.formatImageView(convert, R.id.twitter_row_tweet_thumb, data.tweet.image);
		// Tagging with the Tweet lets TwitterActivity find this view when the tweet's image
		// arrives.
		convert.setTag(data.tweet);
		return convert;
	}
}
