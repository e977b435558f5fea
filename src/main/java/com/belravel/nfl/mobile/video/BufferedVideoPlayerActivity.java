/*
 * Plays a video from a URL by first copying it into a temporary file and then playing that file
 * while it is still being written. Each onResume builds the views and starts a DownloadThread.
 * After its first read, the thread hands its file to beginLoading on the UI thread. That starts
 * the VideoView and a Timer-driven progress bar, which either ends in onPrepared or, near sixty
 * seconds, in the same onError path as a playback failure. The field state drives setState, which
 * shows the video, the progress frame or the play-again image; onPause stops both the player and
 * the download.
 */
package com.belravel.nfl.mobile.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class BufferedVideoPlayerActivity extends YinzActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, 
MediaPlayer.OnCompletionListener, View.OnClickListener
{		
	public static final int LOADING_TIMEOUT = 60000;
	/**
	 * Full scale of the progress bar; onPrepared jumps the bar straight to this value.
	 */
	public static final int PROGRESS_MAX = 60000;
	public static final int PROGRESS_UPDATE_PERIOD = 1000;
	/**
	 * Amount added to the bar per timer tick; starting from zero, the bar stops at 52500 because
	 * the next step would reach 54000, which the tick does not allow.
	 */
	public static final int BAR_INCREMENT = 1500;
	
	/**
	 * Intent extra keys read in onCreate; a missing extra leaves the matching field null.
	 */
	public static final String EXTRA_URL = "Video player activity extra url";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Video player activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Video player activity extra analytics minor res";
	
	private String analyticsMajorRes;
	private String analyticsMinorRes;
	
	private String url;
	private boolean isVodReferrer;
	private VideoView videoView;
	private ProgressBar progressBar;
	private View progressFrame;
	private TextView progressLabel;
	private ImageView playAgain;
	private View playAgainFrame;
	
	/**
	 * Current player state; setState maps it to view visibility, and onCompletion reads it so that
	 * a completion does not overwrite ERROR.
	 */
	private State state;
	
	/**
	 * Created once per activity in onCreate and cancelled in onDestroy; progress tasks are
	 * scheduled on it and cancelled between loads rather than creating new timers.
	 */
	private Timer timer;
	private ProgressTimerTask timer_task;
	
	/**
	 * The file of the current download, set when its playback begins. beginLoading needs it to be
	 * non-null.
	 */
	private File temp_file;
	
	private DownloadThread downloadThread;
	
	private Activity activity;
	
	/**
	 * Ticks counted by the current progress task; beginProgress resets it, and it is only read and
	 * written inside runnables run on the UI thread.
	 */
	private int iterations;
	
	/*
	 * State concerns what state the player is in.  Start with INIT, go to LOADING (that
	 * would be the initial buffering) then go to PLAYING once buffered enough, pause goes to PAUSED,
	 * on complete goes to COMPLETED (which could be replay-able)
	 */
	private enum State
	{
		INIT, LOADING, PLAYING, PAUSED, COMPLETED, ERROR
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Intent intent = getIntent();
		url = intent.getStringExtra(EXTRA_URL);
		
		analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		
		timer = new Timer();
		
		super.onCreate(savedInstanceState);		
		
		state = State.INIT;
		activity = this;
	}
	
	
	private void startDownloadThread() 
	{
		// The old thread is interrupted but not joined, so it can still be running when the new
		// one starts; it stops after its current read and writes only to its own file.
		if(downloadThread != null)
		{
			stopDownloadThread();
		}
		downloadThread = new DownloadThread();		
		downloadThread.start();
	}
	
	private void stopDownloadThread()
	{
		if(downloadThread != null)
		{
			downloadThread.interrupt();
			downloadThread = null;
		}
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

		timer.cancel();
		super.onDestroy();
	}



	@Override
	protected void onResume() 
	{
		// The layout is inflated and every view reference rebound on each resume, so these fields
		// stay null until the first onResume.
		setContentView(R.layout.video_player_activity_test);

		state = State.INIT;		
		
		progressBar = (ProgressBar)super.findViewById(R.id.video_media_player_activity_test_buffer_progress);
		progressFrame = super.findViewById(R.id.video_media_player_activity_test_frame_progress);
		progressBar.setMax(PROGRESS_MAX);
		
		progressLabel = (TextView)super.findViewById(R.id.video_media_player_activity_test_progress_label);
		
		playAgainFrame = super.findViewById(R.id.video_media_player_activity_test_frame_image);
		playAgain = (ImageView)super.findViewById(R.id.video_media_player_activity_test_image);
		playAgain.setOnClickListener(this);
		
		videoView = (VideoView)findViewById(R.id.video_player_test_video);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(this);
		
		videoView.setOnPreparedListener(this);
		
		videoView.setOnErrorListener(this);
		
		// A new download per resume; the one from before the last pause was already interrupted in
		// onPause.
		startDownloadThread();

		super.onResume();
	}
	
	
	/**
	 * Needs temp_file to be set. It is reached from the download thread's UI runnable and from the
	 * play-again click, which replays the last downloaded file from the start. LOADING also resets
	 * the bar to 0.
	 */
	private void beginLoading()
	{
			state = State.LOADING;
			setState();
			videoView.setVideoURI(Uri.parse(temp_file.getAbsolutePath()));
		
			videoView.start();
		
			beginProgress();
	
	}
	
	@Override
	protected void onPause() 
	{
		// The video is paused, any progress task is cancelled and the download is interrupted, so
		// nothing keeps advancing while the activity is hidden.
		videoView.pause();
		state = State.PAUSED;
		setState();
		endProgress();
		// The download too; onResume starts a fresh one.
		stopDownloadThread();
		
		super.onPause();
	}




	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		// ERROR is set before the popup so a completion callback that follows cannot switch the
		// views to the play-again image.
		state = State.ERROR;		
		setState();
		endProgress();
		
		Activity activity2 = this;
		Popup.actionPopup(
				this, 
				"Error Loading Video", 
				"There was a problem loading this video file.  Please check your network connection and try again.", 
				new Runnable() 
				{
					@Override
					public void run() 
					{
						NavigationManager.removeActivity(activity2);
						BufferedVideoPlayerActivity.this.finish();
					}
				},
				"OK");
		
		// Returning false makes MediaPlayer also call onCompletion, which leaves the ERROR state
		// alone because of its check.
		return false;
	}



	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		// The bar is set to full and the timer stopped first, so the timeout branch in
		// ProgressTimerTask cannot fire after preparation.
		postSetProgress(PROGRESS_MAX);
		endProgress();
		state = State.PLAYING;
		// The progress frame stays visible for 300 ms at full before setState hides it.
		mainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {					
					state = State.PLAYING;
					setState();					
				}				
			}, 300);
	}

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		if(state != State.ERROR)
		{
			state = State.COMPLETED;
			setState();	
		}		
	}

	@Override
	public void onClick(View v) 
	{
		// Only the play-again image is registered with this listener, in onResume.
		if(v.equals(playAgain))
		{
			DLog.v("Calling play again");
			postSetProgressLabel();
			beginLoading();
		}		
	}
	
	
	//This switch statement handles what's called when the state is reset
	private void setState()
	{
		// Each branch posts its view changes through runOnUiThread, so this may be called from the
		// timer or download threads as well as the UI thread.
		DLog.v("Setting current state: " + state);
		switch(state)
		{
			case INIT:
			case LOADING:
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						videoView.setVisibility(View.VISIBLE);
						playAgainFrame.setVisibility(View.GONE);
						progressFrame.setVisibility(View.VISIBLE);
						progressBar.setProgress(0);
					}					
				});
				break;
			case PLAYING:
			case PAUSED:
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						videoView.setVisibility(View.VISIBLE);
						playAgainFrame.setVisibility(View.GONE);
						progressFrame.setVisibility(View.GONE);
					}					
				});
				break;
			case COMPLETED:
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						videoView.setVisibility(View.INVISIBLE);
						playAgainFrame.setVisibility(View.VISIBLE);
						progressFrame.setVisibility(View.GONE);
					}					
				});
				break;
			case ERROR:
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						videoView.setVisibility(View.INVISIBLE);
						playAgainFrame.setVisibility(View.GONE);
						progressFrame.setVisibility(View.GONE);
					}					
				});
				break;
			default:
				break;
		}		
	}
	
	private void beginProgress()
	{
		if(timer_task != null)
		{
			timer_task.cancel();
			timer_task = null;
		}
		// Cancelled tasks stay in the timer queue until purge removes them.
		timer.purge();
		timer_task = new ProgressTimerTask();
		iterations = 0;
        // The first tick runs immediately, then once every PROGRESS_UPDATE_PERIOD ms.
        timer.schedule(timer_task, 0, PROGRESS_UPDATE_PERIOD);
	}
	
	private void endProgress()
	{
		if(timer_task != null)
		{
			timer_task.cancel();
			timer_task = null;
		}
		
		timer.purge();
	}
	
	/**
	 * Runs on the Timer's thread but does all its work in a UI-thread runnable, so the bar,
	 * iterations and the VideoView are touched only there.
	 */
	class ProgressTimerTask extends TimerTask
	{
		@Override
		public void run() 
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					DLog.v("...Calling Timer Task");
					// With a 1000 ms period this allows ticks while iterations is 0 to 58. The
					// tick with iterations at 59, about 59 seconds in, stops playback and reports
					// an error instead.
					if((iterations + 1) * PROGRESS_UPDATE_PERIOD < 60000)
					{
						// stop advancing the bar at 90% until the video is prepared
						if((progressBar.getProgress() + BAR_INCREMENT) < 54000)
						{
							progressBar.incrementProgressBy(BAR_INCREMENT);
						}
						iterations++;
					}
					else
					{
						videoView.stopPlayback();
						// A null player and zero codes are passed; onError ignores its arguments
						// and only shows the popup and closes the activity.
						BufferedVideoPlayerActivity.this.onError(null, 0, 0);
					}
			    }
			});
		}
	}
	
	
	/**
	 * The null checks cover calls made before onResume has bound the views.
	 */
	protected void showProgress()
	{
		if(progressBar != null && progressFrame != null)
		{
			progressFrame.setVisibility(View.VISIBLE);
		}
	}
	
	protected void hideProgress()
	{
		if(progressBar != null && progressFrame != null)
		{
			progressFrame.setVisibility(View.GONE);
		}
	}
	
	protected void postShowProgress()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				showProgress();
			}			
		});
	}
	protected void postHidePlayAgain()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				hidePlayAgain();
			}			
		});
	}

	protected void hidePlayAgain() 
	{
		if(playAgainFrame != null)
		{
			playAgainFrame.setVisibility(View.GONE);
		}
	}
	
	protected void postHideProgress()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				hideProgress();
			}			
		});
	}
	
	protected void postHideProgress(long timeMillis)
	{
		mainHandler.postDelayed(new Runnable()
		{
			@Override
			public void run() {
				hideProgress();
			}
		}, timeMillis);
	}
	
	
	/**
	 * Despite the name, the value is in bar units out of PROGRESS_MAX, not a percentage.
	 */
	protected void postSetProgress(final int percent)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				if (progressBar != null)
					progressBar.setProgress(percent);
			}
			
		});		
	}
	
	protected void postSetProgressLabel()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				progressLabel.setText("Please wait...");	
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
	 * One download per instance. The loop ends at end of stream, on a read error, or once the
	 * thread is interrupted, with the interrupt checked only after each read.
	 */
	private class DownloadThread extends Thread
	{
		static final long updatePeriodMillis = 500;
		
		// Each download has its own connection and file, so a stopped one can't write into the next.
		private Connection connection;
		private File file;
		private OutputStream output_stream;
		
		@Override
		public void run() 
		{
			// The stream is left unread here: the loop below writes it to the file as it arrives.
			connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null,
					false, 30000, 30000);
			// On any other status no file is created and no playback begins; only a popup is
			// shown.
			if(connection.code != 200)
			{
				DLog.v("Error connecting to (" + url + ") [" + connection.code + "]");
				Popup.popup(activity, Connection.errorPopupTitle(connection.code), Connection.errorPopupMessage(connection.code));
			}
			else
			{
				try 
				{
					// Created in the default temporary directory with a generated unique name.
					file = File.createTempFile("buffered video temp file", ".dat");
					output_stream = new FileOutputStream(file);
				} 
				catch (FileNotFoundException e) 
				{				
					e.printStackTrace();
					return;
				} 
				catch (IOException e) 
				{				
					e.printStackTrace();
					return;
				}
				boolean loading = false;
				int bytes_read;
				do
				{
					try 
					{
						// Reads up to 2048 bytes at a time and appends exactly the count returned.
						final byte buffer[] = new byte[2048];
						bytes_read = connection.stream.read(buffer);
						if(bytes_read >= 0)
						{
							output_stream.write(buffer, 0, bytes_read);
						}
					} 
					catch (IOException e) 
					{						
						e.printStackTrace();
						bytes_read = -1;
					}
					// Playback is started once the first bytes are in the file (or the download
					// has ended without any). The progress timer covers the wait.
					if(!loading)
					{
						loading = true;
						runOnUiThread(new Runnable()
						{
							@Override
							public void run() 
							{
								// A download stopped since then leaves the player to the one that
								// replaced it.
								if(downloadThread == DownloadThread.this)
								{
									temp_file = file;
									beginLoading();
								}
							}					
						});
					}
				}
				while(bytes_read >= 0 && !isInterrupted());
			}
		}
	}
}
