package com.belravel.common.android.activity.landscape;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity that supports a landscape optimized configuration for smartphones and captures
 * state on configuration changes. This is intended for internal (master) layout activities only.
 */
public class LandscapeEligibleLoadingActivity extends LoadingActivity implements BaseApplication.ActivityConfigurationChangeListener
{
	/** These map static analytics keys per activity (i.e. the resource of the activity) */
	public static final String CONFIG_BUNDLE_ANAL_KEYS  = "LELTA array list analytics keys";
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState )
	{
		//check the non-configuration instance - if it is not null, values have been persisted
		final HashMap<String, Object> retainMap = (HashMap<String,Object>) getLastNonConfigurationInstance();
		// The map is non-null only when this instance was recreated after a configuration change.
		if( retainMap != null )
		{
			// Values are restored before super.onCreate(), so they are already set while the base
			// class creates the activity.
			retrieveConfigInfo(retainMap);
			configHasChanged = true;
		}
		
		super.onCreate( savedInstanceState );
		
		//hide the titlebar if this is the landscape view and hideTitlebarInLandscape() says so
		final int configOrientation = this.getResources().getConfiguration().orientation;
		// titlebar can be null. In portrait its visibility is left unchanged.
		if( configOrientation == Configuration.ORIENTATION_LANDSCAPE && titlebar != null )
			titlebar.setVisibility( hideTitlebarInLandscape() == true ? View.GONE : View.VISIBLE );
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The listener is registered only while resumed and cleared again in onPause(), so the
		// application-wide slot points at the foreground activity.
		BaseApplication.setActivityConfigurationChangeListener(this);
		
		// clear the config change flag
		configHasChanged = false;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// remove any local listener references
		BaseApplication.setActivityConfigurationChangeListener(null);
		// The listener is removed here, so no further change can be reported until onResume().
		configChangePending = false;
	}
	
	/**
	 * Final so subclasses cannot change what is retained; they add their state in saveConfigInfo() instead.
	 */
	@Override
	public final Object onRetainNonConfigurationInstance()
	{
		DLog.v("Calling onRetainNonConfigurationInstance()");
		final HashMap<String, Object> retainMap = new HashMap<String, Object>();
		saveConfigInfo(retainMap);
		return retainMap;
	}	
	/**
	 * Final so subclasses cannot change how the retained state is returned; they read it in retrieveConfigInfo() instead.
	 */
	@Override
	public final Object getLastNonConfigurationInstance()
	{
		// This delegates unchanged. Being final keeps every subclass reading the same retained
		// map.
		return super.getLastNonConfigurationInstance();
	}
	/**
	 * Save all of the information we care about retaining across orientation changes
	 * @param retainMap The HashMap which will eventually be passed to the new activity
	 * representing the previous state of this activity.
	 */
	protected void saveConfigInfo( final HashMap<String, Object> retainMap )
	{
		final ArrayList<String> anal_keys = new ArrayList<String>(3);
		// This order must match indexes 0 to 2 in retrieveConfigInfo(). Subclasses that override
		// this should call super to keep the analytics keys.
		anal_keys.add(analyticsKeyPageLoad); anal_keys.add(analyticsKeyPageView); anal_keys.add(analyticsKeyRequest);
		retainMap.put(CONFIG_BUNDLE_ANAL_KEYS, anal_keys);
	}
	
	/**
	 * Restore the retained information from the previous instance of this activity
	 * @param retainMap The settings retained from the previous instance of this activity
	 */
	@SuppressWarnings("unchecked")
	protected void retrieveConfigInfo(HashMap<String, Object> retainMap)
	{
		final ArrayList<String> anal_keys = (ArrayList<String>) retainMap.get(CONFIG_BUNDLE_ANAL_KEYS);
		// A missing list sets all three keys to empty strings.
		analyticsKeyPageLoad=(anal_keys==null?"":anal_keys.get(0));
		analyticsKeyPageView=(anal_keys==null?"":anal_keys.get(1));
		analyticsKeyRequest=(anal_keys==null?"":anal_keys.get(2));
	}
	
	/**
	 * Set flags indicating that the configuration of this activity has changed.
	 */
	@Override
	public void onActivityConfigurationChanged(Configuration newConfig) 
	{
		// This only records the change. configChangePending is reset in onPause().
		configChangePending = true;
	}
	
	/**
	 * Function allows subclasses to specify if the titlebar should be hidden in landscape orientation.
	 * Default behavior is to return true, but subclasses can override.
	 * @return true to hide the titlebar in landscape
	 */
	protected boolean hideTitlebarInLandscape()
	{
		return true;
	}
	
}
