/*
 * Shows a list of tweets loaded through ListLoadingActivity. The loaded node is parsed into
 * TwitterData, and populate turns each Tweet into a TwitterRow and asks ImageCache for its
 * thumbnail. onImageRetreived fills the thumbnail in once it arrives. Tapping a row opens
 * TweetActivity, and the titlebar tweet button opens TwitterPostActivity with the hashtag option
 * on.
 */
package com.belravel.nfl.mobile.fanzone.twitter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.twitter.data.Tweet;
import com.belravel.nfl.mobile.fanzone.twitter.data.TwitterData;
import com.belravel.nfl.mobile.fanzone.twitter.list.TwitterAdapter;
import com.belravel.nfl.mobile.fanzone.twitter.list.TwitterRow;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.fanzone.twitter.tweet.TweetActivity;
import com.belravel.nfl.mobile.fanzone.twitter.tweet.TweetData;

import java.util.ArrayList;

public class TwitterActivity extends ListLoadingActivity<TwitterRow> implements ImageCache.ImageCacheListener, View.OnClickListener {
	private TwitterData data;
	private View tweet_button;
	
	@Override
	protected int getCannedLoadingId() {
		return R.raw.twitter;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_TWITTER;
	}
	
	@Override
	protected void loadWithNode(Node node) {
		data = new TwitterData(node);
	}

	@Override
	protected void populate() {
		ArrayList<TwitterRow> rows = new ArrayList<TwitterRow>();
		for (Tweet t : data){
			rows.add(new TwitterRow(t));
			// The Tweet itself is the cache tag, so the callback can find both the tweet and its
			// row view, which TwitterAdapter tags with the same object.
			ImageCache.retreiveImage(mainHandler, t.imageUrl, this, t);
		}
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		this.tweet_button = titlebar.setRightIconButton(R.drawable.button_icon_tweet, this);
		titlebar.setCenterTitle("Twitter");
		this.refreshButton = titlebar.setLeftIconButton(R.drawable.button_icon_refresh, this);
		tweet_button = titlebar.setRightIconButton(R.drawable.button_icon_tweet, this);
	}
	
	@Override
	protected boolean usesRefreshButton() { return true; }


	@Override
	protected ArrayListAdapter<TwitterRow> getAdapter() {
		return new TwitterAdapter(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TwitterRow row = listAdapter.itemAtIndex(position);
		openTweet(this, row.tweet);
	}
	
	@Override
	public void onClick(View v){
		if (v.equals(tweet_button)){
			Intent intent = new Intent(this, TwitterPostActivity.class);
			intent.putExtra(TwitterPostActivity.EXTRA_APPEND_HASHTAG, true);
			super.startActivity(intent);
		}
		// Every click, the tweet button included, is also passed on to the base class.
		super.onClick(v);
	}


	public void onImageRetreived(String url, Bitmap image, Object tag) {
		Tweet tweet = (Tweet)tag;
		tweet.image = image;
		// Only a row currently on screen has a view tagged with this tweet. If none is found, the
		// bitmap saved on the tweet is drawn when the adapter next binds that row.
		View v = list.findViewWithTag(tweet);
		if (v != null){
			format.formatImageView(v, R.id.twitter_row_tweet_thumb, image);
		}
		
	}
	
	public static void openTweet(Context context, Tweet tweet){
		Intent myIntent = new Intent(context, TweetActivity.class);
		// The tweet travels as a TweetData extra under this literal key, so the receiving activity
		// must read the same string.
		myIntent.putExtra("Tweet activity extra tweet", new TweetData(tweet));
		context.startActivity(myIntent);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_twitter;
	}

	
}
