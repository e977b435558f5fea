package com.belravel.common.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.WindowManager;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * Base activity class that offers helpful functionality for YinzMobile development.
 *
 */
public abstract class YinzActivity extends MemorySafeActivity {
	//The Analytics keys for each type of tracking hit, used for stopping timers and ending views after server responses arrive
	protected String analyticsKeyAdView;
	protected String analyticsKeyPageLoad;
	protected String analyticsKeyPageView;
	protected String analyticsKeyRequest;
	
	//Helper objects that used by almost all activities in the code base, offering the activities the ability to easy format views
	protected LayoutInflater inflate;
	protected ViewFormatter format;
	
	//Handler from Main UI thread, backend services can post runnables to make interacting with UI simpler, and easier to understand
	protected Handler mainHandler;
	
	//Flags to skip Analytics collection in resume and pause during config changes
	protected boolean configHasChanged = false;
	protected boolean configChangePending = false;
	
	//Integer value of the display rotation, read once in onCreate
	protected int rotation;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		inflate = LayoutInflater.from(this);
		format = new ViewFormatter();
		
		mainHandler = new Handler();
		
		// Registering here pairs with onBackPressed, which pops and finishes through the same
		// manager.
		NavigationManager.addActivity(this);
		
		//Set rotation value on current display property
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		// Read once, so the orientation checks reflect the rotation at creation, relative to the
		// device's natural orientation.
		rotation = display.getOrientation();
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
        BaseApplication.activityStarted();
        super.onStart();
    }
    
	@Override
	protected void onStop() {
        BaseApplication.activityStopped();
        super.onStop();
    }
    
	@Override
    protected void onResume() {
		super.onResume();
		// When a config change is flagged, no new page view starts, and onPause likewise skips
		// ending one, so a rotation is not counted as a fresh view.
		if(configHasChanged){
			DLog.v("FOund that config has changed in onResume and returning");
			return;
		}
		if(usesSimpleAnalytics())
			analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
    }
    
	@Override
    protected void onPause() {
		super.onPause();
		if(configChangePending){
			DLog.v("Found that config change pending in onPause and returning");
			return;
		}
		if(usesSimpleAnalytics())
			AnalyticsManager.endPageView(analyticsKeyPageView);
    }
	
	@Override
	public void onBackPressed(){
		// Back goes through NavigationManager instead of super, which keeps the stack in step with
		// the finished activity.
		NavigationManager.popActivity();
	}
	
	/**
	 * Check if current activity represents a landscape rotation.
	 */
	protected boolean isLandscapeOrientation(){
		return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
	}
	
	/**
	 * Check if current activity represents a portrait rotation.
	 */
	protected boolean isPortraitOrientation(){
		return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
	}
	
	//////////////////////////////////////////////
	// Base Analytics Methods:
	//////////////////////////////////////////////
	
	/**
	 * String resource id of the Analytics major name; 0 means none. Subclasses override this to track a page.
	 */
	protected int getAnalyticsMajorResource() {
		return 0;
	}
	
	/**
	 * String resource id of the Analytics minor name; 0 means none. Subclasses override this to track a page.
	 */
	protected int getAnalyticsMinorResource() {
		return 0;
	}
	
	/**
	 * Simple page view tracking is on by default; subclasses return false to turn it off
	 */
	protected boolean usesSimpleAnalytics(){
		return true;
	}
	
	protected String getAnalyticsMajorString() {
		int id = getAnalyticsMajorResource();
		// A resource id of 0 means no major name and yields null.
		return id == 0 ? null : getResources().getString(getAnalyticsMajorResource());
	}
	
	protected String getAnalyticsMinorString() {
		int id = getAnalyticsMinorResource();
		return id == 0 ? null : getResources().getString(id);
	}

	protected String getAnalyticsGanString() {
		// Example: major "Home" and minor "News" give "Home/News/". Major "Home/" with no minor
		// gives "Home/". When a minor is set, major must be non-null and non-empty.
		String 	path = getAnalyticsMajorString(),
				minor = getAnalyticsMinorString();
		
		if (minor != null && minor.length() > 0) {
			if (path.charAt(path.length()-1) != '/') path += '/';
			path += minor;
		}
	
		// An empty or missing path becomes null. Otherwise it always ends with exactly one
		// appended slash.
		if (path == null || path.equals("")) { 
			path = null;
		}
		else if (path.charAt(path.length()-1) != '/') {
			path += '/';
		}
		
		return path;
	}
	
	protected String getAnalyticsTeamId() {
		// A team id is sent only when the config serves multiple URLs.
		return BaseConfig.MULTIPLE_URLS ? BaseConfig.CURRENT_URL_ID : null;		
	}
	
	public String getAnalyticsKeyPageLoad(){
		return analyticsKeyPageLoad;
	}
	
	public String getAnalyticsKeyPageView(){
		return analyticsKeyPageView;
	}
	
	public String getAnalyticsKeyRequest(){
		return analyticsKeyRequest;
	}
}
