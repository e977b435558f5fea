/*
 * Reads the video URL and two analytics strings from the launching Intent, builds a VideoView in
 * code as the whole content view, and starts playback at once. The analytics strings are kept in
 * fields and returned by the overridden YinzActivity getters.
 */
package com.belravel.nfl.mobile.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belravel.common.android.activity.YinzActivity;

/** Plays the video at the Intent's URL full screen, with the platform's playback controls. */
public class VideoPlayerActivity extends YinzActivity {
	/**
	 * These are the Intent extra keys that a caller must use when launching this screen.
	 */
	public static final String EXTRA_URL = "Video player activity extra url";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";

	private String analyticsMajor, analyticsMinor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Either analytics extra may be absent; getStringExtra then gives null, and the getters
		// return that null.
		analyticsMajor = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinor = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		VideoView video = new VideoView(this);
		// The view is built in code with no layout resource, and the platform MediaController
		// supplies the play, pause and seek controls.
		video.setMediaController(new MediaController(this));
		setContentView(video);
		video.setVideoURI(Uri.parse(intent.getStringExtra(EXTRA_URL)));
		// Playback starts as soon as the URI is set, with no wait for user input.
		video.start();
	}

	@Override
	protected String getAnalyticsMajorString() {
		return analyticsMajor;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return analyticsMinor;
	}
}
