/*
 * Plays one audio item passed in the starting intent and lets the user share it. onCreate builds a
 * MediaPlayer, registers this activity as its error, prepared and seek-complete listener, and
 * starts asynchronous preparation. onPrepared then begins playback and starts
 * ProgressUpdateThread, which polls the player every half second and posts scrubber positions to
 * the UI thread. onProgressChanged turns scrubber positions into elapsed and remaining time
 * labels, and onStopTrackingTouch seeks. The shared flags prepared, canSeek and userSeeking decide
 * which of these steps may touch the player or the scrubber. The share popup uses the
 * SocialShareData extra for Twitter, Facebook, email and SMS.
 */
package com.belravel.nfl.mobile.media.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.media.data.SerializableMediaItem;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;
import com.belravel.nfl.mobile.statistics.player.data.SocialShareData;
import com.belravel.nfl.mobile.util.config.Config;

import java.io.IOException;
import java.util.Formatter;

public class AudioActivity extends YinzMenuActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, Shareable
{
	public static int RES_DRAWABLE_AUDIO_BACKGROUND;
	
	public static final String EXTRA_ITEM 			    = "Audio activity extra item";
	public static final String EXTRA_SOCIAL_DATA		= "Audio activity extra social share data";
	/**
	 * Scrubber positions run from 0 to this value, so progress is a fraction of the duration in
	 * ten-thousandths; 2500 means a quarter of the track.
	 */
	private static final double PROGRESS_MAX			= 10000.0;
	private SerializableMediaItem item;
	private SocialShareData social;
	
	private View buttonPlay;
	private SeekBar scrubber;
	private TextView timeElapsed;
	private TextView timeRemaining;
	private View shareButton;

	/**
	 * Background poller that moves the scrubber; null when not running. startUpdateThread creates
	 * it and stopUpdateThread interrupts it.
	 */
	private ProgressUpdateThread updateThread;
	/**
	 * True while the user's finger is on the scrubber, so the poller does not move it under them.
	 */
	private boolean userSeeking = false;
	/**
	 * Set once preparation or a seek finishes; while it is false, user drags are snapped back to
	 * the player's position.
	 */
	private boolean canSeek = false;
	private MediaPlayer player;
	/**
	 * Set in onPrepared; until then the scrubber callbacks return early and the play button
	 * re-runs initPlayer instead of starting playback.
	 */
	private boolean prepared = false;
	
	/**
	 * Last scrubber value the user dragged to, applied as a seek when the touch ends.
	 */
	private int targetProgress;
	private static MediaPlayer instance;
	
	/**
	 * Timestamp taken in onCreate, used only to log how long buffering and preparation took.
	 */
	private long start;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		Intent startingIntent = getIntent();
		item = (SerializableMediaItem) startingIntent.getSerializableExtra(EXTRA_ITEM);
		social = (SocialShareData) startingIntent.getSerializableExtra(EXTRA_SOCIAL_DATA);
		
		DLog.v("Social Node: FB: "+social.facebook+" T: "+social.twitter + " Text: "+social.text);
		
		player = new MediaPlayer();
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		
		start = System.currentTimeMillis();
		
	    player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) 
			{
				DLog.v("OnBufferingUpdate(): "+mp.hashCode()+" : "+(System.currentTimeMillis()-start)+" : "+percent+" : "+Thread.currentThread());
			}});
	    // Preparation is asynchronous, so playback begins later in onPrepared; the spinner shown
	    // below stays until onPrepared or onError hides it.
	    initPlayer();
		super.onCreate(savedInstanceState);
		showSpinner();
	}

	
	@Override
	protected void onDestroy()
	{
		DLog.v("Calling onDestroy() in AudioActivity");
		// The poller is stopped before the player is released and nulled; the poller also exits on
		// its own when it sees a null player or an IllegalStateException.
		stopUpdateThread();
		releaseMediaPlayer(); 
		super.onDestroy();
	}
	
	private void releaseMediaPlayer()
	{
		if (player != null)
		{
			player.release();
			player = null;
		}
	}
	
	@Override
	protected void onResume()
	{
		// Restarts the progress polling that onPause stopped, but only when the player is prepared
		// and still playing; onPause does not pause the audio itself.
		if (prepared && player.isPlaying())
			startUpdateThread();
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		stopUpdateThread();
		super.onPause();
	}

	@Override
	protected void populateTitlebar() 
	{
		titlebar.setCenterTitleAndWidth(item.title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
		shareButton = titlebar.setLeftImageButton(R.drawable.button_icon_share_android, this);
	}

	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.audio_activity);
 
		timeElapsed = format.formatTextView(this, R.id.audio_time_elapsed, "00:00");
		timeRemaining = format.formatTextView(this, R.id.audio_time_remaining, "-00:00");
		
		scrubber = (SeekBar)findViewById(R.id.audio_scrubber);
		scrubber.setOnSeekBarChangeListener(this);
		scrubber.setMax((int)PROGRESS_MAX);
		
		buttonPlay = findViewById(R.id.audio_button_play);
		buttonPlay.setOnClickListener(this);
	}
	
	/**
	 * Starts asynchronous preparation from item.url. Each failure is only logged and leaves
	 * prepared false, so a later tap on play calls this again.
	 */
	private void initPlayer()
	{
		try
		{
			DLog.v("Trying url: " + item.url);
			// The player is reset to the idle state first. In canned mode it is given a Uri with
			// this context. Otherwise the url string is used directly.
			if (Config.CANNED)
			{
				player.reset();
				player.setDataSource(this, Uri.parse(item.url));				
			}
			else
			{
				player.reset();
				player.setDataSource(item.url);
			}
			player.prepareAsync();
		}
		catch (IllegalArgumentException e)
		{
			DLog.e("Error setting data source", e);
		}
		catch (IllegalStateException e)
		{
			DLog.e("Error setting data source", e);
		}
		catch (IOException e)
		{
			DLog.e("Error setting data source", e);
		}
	}

	@Override
	public void onClick(View v) 
	{
		// Play toggles between pause and start; when the player was never prepared, as after a
		// failed load, it retries loading and shows the spinner instead.
		if (v.equals(buttonPlay))
		{
			if (player.isPlaying())
			{
				buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
				player.pause();
				stopUpdateThread();
			}
			else
			{
				if (prepared)
				{
					buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
					player.start();
					startUpdateThread();
				}
				else
				{
					initPlayer();
					postShowSpinner();
				}
			}
		}
		else if (v.equals(shareButton))
		{
			// Sharing is offered only when share data came with the intent.
			if (social != null)
				Popup.sharePopup(this, this);
		}
		super.onClick(v);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		postHideSpinner();
		Popup.popup(this, "Error Loading Audio",
			"There was a problem loading this audio file.  Please check your connection and try again.");
		// Returning false reports the error to MediaPlayer as not handled.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		DLog.v("Calling onPrepared():  : "+mp.hashCode()+" : "+(System.currentTimeMillis()-start)+" : "+Thread.currentThread());
		// Preparation is done: enable seeking, hide the spinner, show the pause icon and start
		// playing at once.
		prepared = true;
		canSeek = true;
		postHideSpinner();
		buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
		player.start();
		startUpdateThread();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) 
	{
		canSeek = true;
	}
	
	// OnSeekBarChangeListener Interface
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		// Reached both for user drags and for the poller's setProgress calls; each call recomputes
		// the time labels.
		if (!prepared)
			return;
		if (fromUser)
		{
			// While a seek is still pending, the drag is undone by moving the scrubber back to the
			// player's current position fraction.
			if (canSeek)
				this.targetProgress = progress;
			else
			{
				double targetProgress = ((double)player.getCurrentPosition()/player.getDuration())*PROGRESS_MAX ;
				scrubber.setProgress((int)targetProgress);
			}
		}
		
		// For a 200000 ms track at progress 2500: percent 0.25, elapsed 50000 ms, elapsedSeconds
		// 50, totalSeconds 200, remaining 150000, so the labels read 00:50 and -02:30. Both values
		// are truncated to whole seconds, so the two labels change together.
		double percent = progress / PROGRESS_MAX ;
		int elapsed = (int) (player.getDuration() * percent);
		int elapsedSeconds = elapsed/1000;
		int totalSeconds = player.getDuration()/1000;
		final int remaining = (totalSeconds - elapsedSeconds)*1000; 
		final int elapsedCoarse = elapsedSeconds * 1000;
		
		runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				timeElapsed.setText(timeText(elapsedCoarse));
				timeRemaining.setText(new StringBuilder().append('-').append(timeText(remaining)).toString());
			}});
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		userSeeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		userSeeking = false;
		if (!prepared)
			return;
		// Seeks to the last dragged position; progress 5000 on a 200000 ms track seeks to 100000
		// ms.
		double percent = targetProgress / PROGRESS_MAX ;
		double milliseconds = (player.getDuration() * percent);
		player.seekTo((int) milliseconds); 
	}
	
	/**
	 * Formats milliseconds as zero-padded minutes and seconds: 150000 gives minutes 2 and seconds
	 * 30, so "02:30". Minutes are not wrapped into hours, so 3900000 gives "65:00".
	 */
	private static String timeText(int milliseconds)
	{
		StringBuilder sb = new StringBuilder();
		Formatter f = new Formatter(sb);
		int minutes = milliseconds/(60*1000);
		int seconds = (milliseconds-minutes*60*1000)/1000;
		f.format("%02d:%02d", minutes, seconds);
		return sb.toString();
	}
	
	private void startUpdateThread()
	{
		// Any running poller is stopped first, so only one poller is kept in the field.
		if (updateThread != null)
			stopUpdateThread();
		updateThread = new ProgressUpdateThread();
		updateThread.start();
	}
	
	private void stopUpdateThread()
	{
		if (updateThread != null)
		{
			// The interrupt wakes the poller's sleep, which makes it return; clearing the field
			// lets a later start create a fresh thread.
			updateThread.interrupt();
			updateThread = null;
		}
	}
	
	private class ProgressUpdateThread extends Thread
	{
		final static long updatePeriodMillis = 500;
		public void run()
		{
			// Each round copies player into a local because the UI thread may null the field in
			// releaseMediaPlayer between checks; an IllegalStateException from a released player
			// also ends the thread.
			while (player != null)
			{
				try
				{
					sleep(updatePeriodMillis);
				}
				catch (InterruptedException e)
				{
					return;
				}
			
				MediaPlayer mp = player;
				if (mp == null)
					return;
				double percent;
				try
				{
					percent = (double)mp.getCurrentPosition()/mp.getDuration();
				}
				catch (IllegalStateException e)
				{
					return;
				}
				// Converts position over duration to the 0..10000 scale; 30000 of 120000 ms gives
				// 2500.
				final int progress = (int) (PROGRESS_MAX * percent);

				runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						// Skipped while the user drags or a seek is pending, so the scrubber does
						// not jump.
						if (!userSeeking && canSeek)
							scrubber.setProgress(progress);
					}});	
			}
		}
	}
	
	// Shareable Interface
	@Override
	public void shareOnTwitter() 
	{
		// The Twitter composer gets the share text as its prefix, along with this screen's
		// analytics major and minor strings.
		Intent i = new Intent(this, TwitterPostActivity.class);
		i.putExtra("Twitter post activity prefix", social.twitter);
		i.putExtra("Twitter post activity extra append hashtag", false);
		i.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		i.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		super.startActivity(i);
	}
	
	@Override
	public void shareOnFacebook() 
	{
		if (FacebookManager.checkAuthorization(this))
		{
			// Canned mode posts nothing and only shows a confirmation popup.
			if (Config.CANNED)
			{
				Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			}
			else
			{
				String minorString = this.getResources().getString(R.string.analytics_event_minor_facebook_submit);
				AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorString);	
				
				String URL_DEFAULT_IMAGE = getResources().getString(R.string.facebook_url_default_image);
				
				DLog.v("Social Node: FB: "+social.facebook+" T: "+social.twitter + " Text: "+social.text);
				
				// Post a message
				Bundle params = new Bundle();
				// The feed dialog gets the Facebook text, a default picture from resources, the
				// item's social link and its title as the name.
				params.putString("description", social.facebook);
				params.putString("picture", URL_DEFAULT_IMAGE);
				params.putString("link", item.socialUrl);
				params.putString("name", item.title);
				FacebookManager.getFacebook().dialog(this, "feed", params, new FacebookManager.DefaultDialogListener());
			}
				
		}
	}
	
	@Override
	public void shareInEmail() 
	{
		// Each share path logs an analytics event under this screen's major and minor strings
		// before launching the chooser.
		String minorString = this.getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorString);
		
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
		emailIntent.setType("plain/text"); 
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, ""); 
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.audio_email_share_subject)); 
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, social.text); 
		startActivity(Intent.createChooser(emailIntent, "Send email via"));
	}
	
	@Override
	public void shareInTextMessage() 
	{
		String minorString = this.getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorString);
		
		// Opens the SMS composer through the mms-sms type, with the share text as the body and no
		// preset recipient.
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.putExtra("address", ""); 
		smsIntent.putExtra("sms_body", social.text); 
		smsIntent.setType("vnd.android-dir/mms-sms");
		startActivity(smsIntent);
	}
	
	@Override 
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_audio;
	}
	
	@Override
	protected String getAnalyticsMinorString()
	{
		// The media item id serves as the analytics minor string, which is also passed to Twitter
		// above.
		return item.id;
	}
}
