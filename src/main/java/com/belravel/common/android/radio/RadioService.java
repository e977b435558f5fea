/*
 * Plays one audio URL through a single MediaPlayer, with the player, url, listener and flags all
 * held in static fields that other classes read and set. Callers set url and listener before
 * starting the service. Each start command replaces the player and prepares the new one
 * asynchronously, then reports buffering. onPrepared starts playback, while completion, error and
 * destruction each report a stop reason. RadioButtonListener reads BUFFERING to keep its animation
 * looping.
 */
package com.belravel.common.android.radio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.belravel.common.android.util.DLog;

public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {
	public static String url;
	public static RadioServiceListener listener;
	
	public static int RESOURCE_ID_URL = 0;
	public static boolean RUNNING = false;
	public static boolean PLAYING = false;
	public static boolean BUFFERING = false;
	
	protected static MediaPlayer player;
	
	public RadioService(){
		super();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		startPlayer();
		// With this flag the system does not recreate the service after killing it, so playback
		// never resumes by itself.
		return Service.START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy(){
		RUNNING = false;
		PLAYING = false;
		BUFFERING = false;
		
		if(listener!=null){
			listener.onStopped(RadioStoppageReason.KILLED);
		}
		
		//Killing the player shouldn't block the main UI thread because it can take a while to do properly
		final MediaPlayer oldPlayer = player;
		// The static player is cleared before the background release, so a new start cannot reach
		// the old player. Releasing can be slow, so it runs off the main thread.
		player = null;
		new Thread(){
			public void run(){
				stopAndRelease(oldPlayer);
			}
		}.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		PLAYING = true;
		BUFFERING = false;
		
		player.start();
		
		if(listener!=null){
			listener.onStarted();
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		BUFFERING = false;
		
		if(listener!=null){
			listener.onStopped(RadioStoppageReason.ERROR);
		}
		
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		PLAYING = false;
		BUFFERING = false;
		
		killPlayer();
		
		if(listener!=null){
			listener.onStopped(RadioStoppageReason.COMPLETION);
		}

		super.stopSelf();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {return false;}
		
	protected static void killPlayer(){
		BUFFERING = false;
		PLAYING = false;
		
		stopAndRelease(player);
	}
	
	/**
	 * Stop and release sit in separate try blocks, so a failed stop, for example on a player that
	 * never started, still lets release run.
	 */
	private static void stopAndRelease(MediaPlayer mp){
		try{
			mp.stop();
		}
		catch(IllegalStateException e){}
		catch(NullPointerException e){}
		
		try{
			mp.release();
		}catch(IllegalStateException e){}
		catch(NullPointerException e){}
		
	}
	
	@SuppressWarnings("deprecation")
	protected void startPlayer(){
		try{
			if(url == null){
				DLog.v("Url was found to be null. Calling stopSelf()");
				super.stopSelf();
			}
			else{
				RUNNING = true;
				
				// The previous player is stopped and released first, so only one player exists at
				// a time.
				if(player!=null){
					killPlayer();
					player = null;
				}
				player = new MediaPlayer();
			
				player.setOnPreparedListener(this);
				player.setOnCompletionListener(this);
				player.setOnErrorListener(this);
				player.setOnBufferingUpdateListener(this);
				player.setOnInfoListener(this);
				
				player.setDataSource(url);

				// This call returns at once, and onPrepared or onError follows later on.
				player.prepareAsync();
				
				BUFFERING = true;
				if(listener!=null){
					listener.onBufferingStarted();
				}
			}
		}
		catch(Exception e){
			DLog.v("Caught exception in startPlayer()");
			// Any setup failure, such as setDataSource rejecting the url, stops the service. That
			// triggers onDestroy, which reports KILLED to the listener.
			super.stopSelf();
		}

	}
	
	//===================
	// Listener
	//===================
	public interface RadioServiceListener{	
		public void onStarted();	
		public void onBufferingStarted();		
		public void onStopped(RadioStoppageReason reason);
	}
	
	/**
	 * onCompletion sends COMPLETION, onError sends ERROR, and onDestroy sends KILLED.
	 */
	public static enum RadioStoppageReason{
		COMPLETION,
		ERROR,
		KILLED
	}
}
