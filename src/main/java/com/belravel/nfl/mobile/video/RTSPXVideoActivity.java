/*
 * Streams a video straight from a URL in a VideoView, showing a spinner from onStart until the
 * player is prepared or fails, and finishing the activity when playback completes. Lifecycle
 * callbacks forward to the view: start on onStart, resume and pause on onResume and onPause,
 * stopPlayback on onStop. A diagnostics client, connected in onCreate and destroyed in onDestroy,
 * registers a plugin under the name "player" that reports the player's live state.
 */
package com.belravel.nfl.mobile.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.rentatix.rentatix.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belravel.android.diagnostics.DiagnosticsClient;
import com.belravel.android.diagnostics.DiagnosticsPlugin;
import com.belravel.android.diagnostics.IDiagnosticsService;
import com.belravel.android.services.ServiceClientListener;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;

public class RTSPXVideoActivity extends YinzActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, 
MediaPlayer.OnCompletionListener
{	
	public static final String EXTRA_URL = "RTSPX Video player activity extra url";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "RTSPX Video player activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "RTSPX Video player activity extra analytics minor res";
	
	private String analyticsMajorRes;
	private String analyticsMinorRes;
	
	private String url;
	
	private boolean isVodReferrer;
	
	private VideoView videoView;
	
	private ProgressSpinner spinner;
	
	private View spinnerFrame;
	
	/**
	 * Built at field initialisation with this activity. Once connected it inserts the plugin, and
	 * before disconnecting it removes it under the same key; a RemoteException is only logged.
	 */
	private DiagnosticsClient diag_cli = new DiagnosticsClient(this, new ServiceClientListener<IDiagnosticsService>()
	{
		@Override
		public void postConnect(final IDiagnosticsService service)
		{
			try
			{
				service.insert("player", new VideoPlayerPlugin());
			}
			catch (RemoteException e)
			{
				DLog.e("unable to insert diagnostic plugins", e);
			}
		}
		
		@Override
		public void preDisconnect(final IDiagnosticsService service)
		{
			try
			{
				service.remove("player");
			}
			catch (RemoteException e)
			{
				DLog.e("unable to remove diagnostic plugins", e);
			}
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Intent intent = getIntent();
		url = intent.getStringExtra(EXTRA_URL);
		
		analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		
		setContentView(R.layout.video_player_activity);	
		
		spinner = (ProgressSpinner)super.findViewById(R.id.video_activity_spinner);
		spinnerFrame = super.findViewById(R.id.video_activity_spinner_frame);
		
		videoView = (VideoView) findViewById(R.id.video_player_video);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(this);
		
		videoView.setOnPreparedListener(this);
		
		videoView.setOnErrorListener(this);
		
		// The path is set in onCreate, so playback starts from onStart without reloading on every
		// resume.
		videoView.setVideoPath(url);
		
		// A failed connection is logged and the video still plays, just without the diagnostics
		// plugin.
		if (!diag_cli.connect())
			DLog.v("unable to connect to diagnostics service");
		
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void onStart() 
	{
		showSpinner();		
		videoView.start();		
		super.onStart();
	}


	@Override
	protected void onStop() 
	{
		videoView.stopPlayback();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		diag_cli.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() 
	{
		videoView.resume();
		super.onResume();
	}
	
	
	@Override
	protected void onPause() 
	{
		videoView.pause();
		super.onPause();
	}




	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{	
		postHideSpinner();
		
		// Returning false makes MediaPlayer also call onCompletion, so an error ends up closing
		// the activity.
		return false;
	}



	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		postHideSpinner();	
	}

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		// Finishes the activity once playback completes, after removing it from NavigationManager.
		NavigationManager.removeActivity(this);
		finish();
	}

	protected void showSpinner()
	{
		if(spinnerFrame != null && spinner != null)
		{
			spinnerFrame.setVisibility(View.VISIBLE);
			spinner.startAnimation();
		}
	}
	
	protected void hideSpinner()
	{
		if(spinnerFrame != null && spinner != null)
		{
			spinnerFrame.setVisibility(View.GONE);
			spinner.stopAnimation();
		}
	}
	
	protected void postShowSpinner()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				showSpinner();
			}			
		});
	}
	
	protected void postHideSpinner()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				hideSpinner();
			}			
		});
	}


	@Override
	protected String getAnalyticsMajorString() 
	{			
		return analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString() 
	{
		return analyticsMinorRes;
	}

	/**
	 * Each poll returns a JSON object with whether the view is playing, its buffer percentage and
	 * its current position in milliseconds, read from videoView at poll time.
	 */
	private class VideoPlayerPlugin extends DiagnosticsPlugin
	{
		@Override
		protected JsonElement pollJson()
		{
			JsonObject root = new JsonObject();
			root.addProperty("playing", videoView.isPlaying());
			root.addProperty("buffer_pct", videoView.getBufferPercentage());
			root.addProperty("position", videoView.getCurrentPosition());
			return root;
		}
	}
}
