/*
 * Shows one post. onCreate reads a TweetData from the launching Intent, fills the user, time and
 * content views, and asks ImageCache for the picture. onImageRetreived then puts the bitmap into
 * the thumbnail when it arrives.
 */
package com.belravel.nfl.mobile.fanzone.twitter.tweet;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;
import com.rentatix.rentatix.R;

/** One post of the social feed (extra "Tweet activity extra tweet"): its author, time, text and picture. */
public class TweetActivity extends YinzMenuActivity implements ImageCache.ImageCacheListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_row_tweet);
		// The sender must put a TweetData under this key. Tweet itself is not Serializable and
		// cannot be used here.
		TweetData tweet = (TweetData) getIntent().getSerializableExtra("Tweet activity extra tweet");
		format.formatTextView(this, R.id.twitter_row_tweet_user, tweet.user);
		format.formatTextView(this, R.id.twitter_row_tweet_time, tweet.time);
		format.formatTextView(this, R.id.twitter_row_tweet_content, tweet.content);
		// When the post has no image URL, nothing is fetched and the thumbnail keeps its layout
		// default.
		if (tweet.imageUrl != null) ImageCache.retreiveImage(mainHandler, tweet.imageUrl, this, null);
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("Twitter");
	}

	/**
	 * Called back by ImageCache. The url and tag are not used, because this screen requests only
	 * one image.
	 */
	public void onImageRetreived(String url, Bitmap image, Object tag) {
		format.formatImageView(this, R.id.twitter_row_tweet_thumb, image);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_twitter;
	}
}
