/*
 * Screen for writing and sending one tweet. onCreate reads optional extras for prefix text,
 * analytics labels and whether to add the hashtag resource. populateInput seeds the editor and
 * places the cursor, and a text watcher shows what remains of a 140-character limit. Sending
 * checks authorization, logs an analytics event and runs submit on a new thread, and onTweetSent
 * hides the spinner and reports the result. In canned-data mode both the authorization prompt and
 * the network send are skipped.
 */
package com.belravel.nfl.mobile.fanzone.twitter.post;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.more.socialsettings.TwitterSettingsActivity;
import com.belravel.nfl.mobile.util.config.Config;

import twitter4j.TwitterException;

public class TwitterPostActivity extends YinzMenuActivity implements View.OnClickListener, TwitterSettings.TweetSentListener {
	public static final String EXTRA_PREFIX = "Twitter post activity prefix";
	public static final String EXTRA_SHARE_MAJOR = "Twitter post activity extra share major";
	public static final String EXTRA_SHARE_MINOR = "Twitter post activity extra share minor";
	public static final String EXTRA_APPEND_HASHTAG = "Twitter post activity extra append hashtag";

	private EditText input;
	private View buttonSend;
	private TextView charsLeft;
	private String share_major, share_minor;
	private TwitterSettings settings;
	/**
	 * Blocks a second send while one is in flight; it is set by submit and cleared by onTweetSent.
	 */
	private boolean submitting;
	private String prefix;
	private String hashtag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = super.getIntent();
		// Each absent extra falls back to an empty string, which later code checks by length.
		if (intent.hasExtra(EXTRA_PREFIX))
			prefix = intent.getStringExtra(EXTRA_PREFIX);
		else
			prefix = "";
		boolean append_hashtag = intent.getBooleanExtra(EXTRA_APPEND_HASHTAG, false);
		if (append_hashtag)
			hashtag = super.getResources().getString(R.string.twitter_hashtag);
		else
			hashtag = "";
		if (intent.hasExtra(EXTRA_SHARE_MAJOR))
			share_major = intent.getStringExtra(EXTRA_SHARE_MAJOR);
		else
			share_major = "";
		if (intent.hasExtra(EXTRA_SHARE_MINOR))
			share_minor = intent.getStringExtra(EXTRA_SHARE_MINOR);
		else
			share_minor = "";
		submitting = false;
		settings = new TwitterSettings(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume(){
		// Prompts again whenever the screen resumes with no authorized account, then rebuilds the
		// settings object.
		checkAuthorization();
		settings = new TwitterSettings(this);
		super.onResume();
	}
	
	@Override
	protected void populateViews() {
		super.setContentView(R.layout.twitter_post_activity);
		charsLeft = (TextView)findViewById(R.id.twitter_post_chars_left);
		input = (EditText)findViewById(R.id.twitter_post_input);
		input.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Counts down from 140 and goes negative past it; for example, 150 typed
				// characters shows -10, and submit then sends only the first 140.
				charsLeft.setText("" + (140 - input.getText().length()));
			}
		});
		populateInput();
	}
	
	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle("New Tweet");
		buttonSend = titlebar.setRightImageButton(R.drawable.button_icon_tweet, this);
	}
	
	private void populateInput(){
		String initial = "";
		if (hashtag.length() > 0) {
			//we've got to fit both the prefix and the hashtag in here, so check to make sure they fit and make
			//sure the hashtag isn't cut off by the prefix
			if (prefix.length() + 2 + hashtag.length() > 140) {
				prefix = prefix.substring(0, 138 - hashtag.length());
			}
			initial = prefix + "  " + hashtag;
		}
		else {
			if (prefix.length() > 140) {
				prefix = prefix.substring(0, 140);
			}
			initial = prefix;
		}
			
		input.setText(initial);
		if (prefix.length() > 0 && hashtag.length() > 0) {
			// Puts the cursor between the two spaces, so typed text is set off from both the
			// prefix and the hashtag.
			input.setSelection(prefix.length() + 1);
		}
		else if (prefix.length() > 0){
			input.setSelection(prefix.length());
		}
		else {
			// select, extend back to the start, then collapse so the cursor sits at the beginning
			input.setSelection(1);
			input.extendSelection(0);
			input.setSelection(0);
		}
		
	}
	
	@Override
	public void onClick(View v){
		if (v.equals(buttonSend))
			requestSubmit();
		super.onClick(v);
	}
	
	private void requestSubmit(){
		if (!submitting && checkAuthorization()) {
			String result = super.getResources().getString(R.string.analytics_event_minor_tweet_submit);
			AnalyticsManager.registerEvent(share_major, share_minor, result);
			super.showSpinner();
			new Thread(){@Override public void run(){submit();}}.start();
		}
	}
	
	private boolean checkAuthorization(){
		// Returns false after showing the prompt so callers stop; choosing Authorize opens the
		// settings screen, and Cancel does nothing.
		if (!settings.isAuthorized() && !Config.CANNED){
			//not shown with canned data
			Popup.actionPopup(this, "Not authorized", "You have not yet authorized a twitter account.  Would you like to do so now?"
					, new Runnable(){public void run(){launchSettings();}}, "Authorize"
					, new Runnable(){public void run(){}}, "Cancel");
			return false;
		}
		return true;
	}
	
	private void launchSettings(){
		Intent intent = new Intent(this, TwitterSettingsActivity.class);
		// The settings object is handed over through a static field, not through the intent.
		TwitterSettingsActivity.SETTINGS = settings;
		super.startActivity(intent);
	}
	
	private void submit(){
		submitting = true;
		String tweet = input.getText().toString();
		if (tweet.length() > 140)
			tweet = tweet.substring(0, 140);
		// Canned mode reports success at once with a null exception instead of sending.
		if (Config.CANNED) onTweetSent(null);
		else settings.sendTweet(tweet, this);
	}
	
	@Override
	public void onTweetSent(final TwitterException e) {
		// In canned mode this runs on submit's worker thread, hence runOnUiThread for the spinner.
		runOnUiThread(new Runnable(){public void run() {hideSpinner();}});
		// A null exception means success; any other value is logged and shown as an error, and
		// submitting is cleared either way.
		if (e == null)
			Popup.popupAndPop(this, "Tweet sent", "Tweet successfully sent.");
		else {
			DLog.e("Error sending tweet", e);
			Popup.popup(this, "Error sending tweet", "An error occurred while sending your tweet.  Please try again later.");
		}
		submitting = false;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_twitter_post;
	}
	
	

}
