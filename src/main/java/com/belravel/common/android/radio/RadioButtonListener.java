/*
 * RadioService calls onBufferingStarted, onStarted and onStopped on this listener. Each of these
 * switches the three images through a helper that skips missing views. onStarted and onStopped
 * also tell a RadioButtonParent host which stream is playing. onStarted opens an analytics page
 * view and keeps its key, and onStopped passes that key back to close it. The buffering animation
 * restarts at each end for as long as the service's static BUFFERING flag stays set.
 */
package com.belravel.common.android.radio;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * Defines how a radio button reacts to the events of the Radio Service: it switches the play, stop and
 * buffering images, informs the parent activity and tracks the stream in analytics.
 *
 */
public class RadioButtonListener implements RadioService.RadioServiceListener, Animation.AnimationListener {
	public View button;
	private Animation radioBufferingAnimation;
	/**
	 * Static, so all buttons load the same animation resource in startRadioAnimation.
	 */
	public static int RESOURCE_ID_RADIO_ANIMATION = 0;
	
	public ImageView play, stop, buffer;
	protected Activity button_parent;
	public Stream stream;
	
	/**
	 * Set by startPageView in onStarted and handed to endPageView in onStopped; null before the
	 * first start.
	 */
	protected String analyticsKey;
	
	public RadioButtonListener(Activity parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream s){
		this.button = button;
		this.play = play;
		this.stop = stop;
		this.buffer = buffer;
		this.button_parent = parent;
		this.stream = s;
		
	}
	
	/**
	 * Rebinds the same fields as the constructor, while analyticsKey and the running animation
	 * stay as they were.
	 */
	public void setButtonData(Activity parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream s){
		this.button = button;
		this.play = play;
		this.stop = stop;
		this.buffer = buffer;
		this.button_parent = parent;
		this.stream = s;
	}
	
	@Override
	public void onBufferingStarted() {
		// While buffering, the buffer and play images show and stop is hidden.
		setViewVisibility(buffer, View.VISIBLE);
		setViewVisibility(play, View.VISIBLE);
		setViewVisibility(stop, View.INVISIBLE);
	}
	
	/**
	 * The null check lets a button leave out any of the three images.
	 */
	private void setViewVisibility(View v, int state){
		if(v!=null){
			v.setVisibility(state);
		}
	}
	
	@Override
	public void onStopped(RadioService.RadioStoppageReason reason) {
		setViewVisibility(buffer, View.INVISIBLE);
		setViewVisibility(play, View.VISIBLE);
		setViewVisibility(stop, View.INVISIBLE);
		// An empty id, not null, marks that nothing is playing for the host.
		if(button_parent!=null){		
			if(button_parent instanceof RadioButtonParent){
				DLog.v("Playing Radio Stream id set to blank");
				((RadioButtonParent)button_parent).setPlayingStreamId("");
				((RadioButtonParent)button_parent).onRadioStopped(button);
			}
		}
		
		if(button_parent!=null){
			// The page view is closed only when a parent is set, matching the condition under
			// which onStarted opened it.
			AnalyticsManager.endPageView(analyticsKey);
		}
		
	}

	@Override
	public void onStarted() {
		setViewVisibility(buffer, View.INVISIBLE);
		setViewVisibility(play, View.INVISIBLE);
		setViewVisibility(stop, View.VISIBLE);
		
		DLog.v("onStarted in Parnet RadioButtonlistener");
		
		//Set the playing stream id and call the Activity specific onRadioStarted
		if(button_parent!=null){
			if(button_parent instanceof RadioButtonParent){
				DLog.v("Playing Radio Stream id set to: "+stream.id);
				((RadioButtonParent)button_parent).setPlayingStreamId(stream.id);
				((RadioButtonParent)button_parent).onRadioStarted(button);
			}
		}
				
				
		if (this.button_parent!=null){

			String teamId = null;
			// A team id is sent only when several URLs are configured; otherwise it stays null.
			if (BaseConfig.MULTIPLE_URLS) teamId = BaseConfig.CURRENT_URL_ID;

			String programId = (stream!=null) ? stream.id : "";

			// For example, major "radio" and stream id "42" give the path "radio/42/".
			this.analyticsKey = AnalyticsManager.startPageView(this.getStreamAnalyticsMajorString(), programId, getAnalyticsGanString(), teamId);
		}
	}
	
	public void startRadioAnimation(){
        if(buffer != null && button_parent != null) {
            // The animation is reloaded on every call and this listener is attached, so
            // onAnimationEnd can start the next cycle.
            radioBufferingAnimation = AnimationUtils.loadAnimation(button_parent, RESOURCE_ID_RADIO_ANIMATION);
            radioBufferingAnimation.setAnimationListener(this);
            buffer.startAnimation(radioBufferingAnimation);
        }
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		//Restart Animation if buffering
        if(animation.equals(radioBufferingAnimation) && RadioService.BUFFERING) {
            startRadioAnimation();
        }
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}


	/**
	 * Joins the major string and the stream id with one '/' and always ends the result with '/'. A
	 * null major, or an empty major with an empty id, returns null. For example, major "" with id
	 * "7" gives "7/", and major "news/" with no id gives "news/".
	 */
	private String getAnalyticsGanString() {

		String ganString = getStreamAnalyticsMajorString();

		String minorString = (this.stream!=null) ? this.stream.id : "";

		//Add minor path
		if (ganString != null && minorString != null && minorString.length() > 0){
			//Check to see if the Major has the / 
			if(ganString.length() > 0 && ganString.charAt(ganString.length()-1)!='/'){
				ganString += '/';
			}
			ganString += minorString;
		}
		
		//Add '/' to end of ganString
		if(ganString!=null && !ganString.equals("")){
			if(ganString.charAt(ganString.length()-1)!='/'){
				ganString += '/';
			}
		}
		else{
			ganString = null;
		}
		
		return ganString;
	}

	//Overridden to define the major string where this stream button appears
	public String getStreamAnalyticsMajorString(){
		// A null major makes getAnalyticsGanString return null as well.
		return null;
	}
}
