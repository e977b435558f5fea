/*
 * Stores the user's access token in a private preferences file and posts a status with it.
 * isAuthorized checks that both parts are stored. sendTweet builds a fresh Twitter client on a new
 * thread for each post, using the consumer key and secret from string resources.
 */
package com.belravel.common.android.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * The user's Twitter account: the app's consumer key and secret (string resources RESOURCE_ID_TWITTER_KEY/SECRET)
 * and the user's access token, kept in preferences once the account is authorized. Posts go out on a thread.
 */
public class TwitterSettings {
	public interface TweetSentListener {
		/** e is null when the post went out. */
		void onTweetSent(TwitterException e);
	}

	public static int RESOURCE_ID_TWITTER_KEY = 0;
	public static int RESOURCE_ID_TWITTER_SECRET = 0;

	private static final String PREFS = "Twitter settings preferences";
	private static final String PREF_TOKEN = "Twitter settings access token";
	private static final String PREF_SECRET = "Twitter settings access token secret";

	private final Context context;
	private final SharedPreferences prefs;

	public TwitterSettings(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS, 0);
	}

	public boolean isAuthorized() {
		// Both the token and the secret must be stored; one alone counts as not authorized.
		return prefs.getString(PREF_TOKEN, null) != null && prefs.getString(PREF_SECRET, null) != null;
	}

	/** Keeps the access token that the user's authorization gave. */
	public void setAccessToken(String token, String secret) {
		// commit writes at once on the calling thread, so isAuthorized sees the token as soon as
		// this returns.
		prefs.edit().putString(PREF_TOKEN, token).putString(PREF_SECRET, secret).commit();
	}

	public void sendTweet(final String text, final TweetSentListener listener) {
		new Thread() {
			public void run() {
				TwitterException error = null;
				try {
					Twitter twitter = new TwitterFactory().getInstance();
					twitter.setOAuthConsumer(context.getString(RESOURCE_ID_TWITTER_KEY), context.getString(RESOURCE_ID_TWITTER_SECRET));
					// The token is read when the post goes out, so the latest stored token is the
					// one used.
					twitter.setOAuthAccessToken(new AccessToken(prefs.getString(PREF_TOKEN, ""), prefs.getString(PREF_SECRET, "")));
					twitter.updateStatus(text);
				} catch (TwitterException e) {
					error = e;
				} catch (IllegalStateException e) {
					// Wrapped so that the listener receives one exception type for both kinds of
					// failure.
					error = new TwitterException(e);
				}
				// Called on the background thread, not the UI thread, so a listener that touches
				// views has to post back to the UI thread.
				listener.onTweetSent(error);
			}
		}.start();
	}
}
