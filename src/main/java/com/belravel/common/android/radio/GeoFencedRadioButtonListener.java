/*
 * Ties location monitoring to radio playback, on top of the button image, parent and analytics
 * handling it inherits. When the service reports that playback started, it asks the shared
 * GeoDispatcher for a network-based monitor of the radio use type, with itself as the callback. It
 * keeps the returned id so that onStopped, or a later start, can cancel that monitor. The fence
 * and position-fix callbacks do nothing here.
 */
package com.belravel.common.android.radio;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.location.GeoFenceListener;
import com.belravel.common.android.util.DLog;

public class GeoFencedRadioButtonListener extends RadioButtonListener implements GeoFenceListener, BetterGeoLocationManager.GeoPositionFixClientListener {
	private String monitor_id;
	
	public GeoFencedRadioButtonListener(Activity parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream s){
		super(parent, button, play, stop, buffer, s);
	}
	
	@Override
	public void onStarted(){
		// Runs the inherited image, parent and analytics updates before monitoring begins.
		super.onStarted();
		
		//Begin monitoring the location while the radio plays
		if (monitor_id != null) {
			// Without this, a second start would leave the earlier monitor registered with no id
			// left to cancel it.
			GeoDispatcher.getInstance().cancelMonitor(monitor_id);
		}
		monitor_id = GeoDispatcher.getInstance().requestMonitor(GeoDispatcher.UseType.RADIO, this, BetterGeoLocationManager.Provider.NETWORK);
		DLog.v("Beginning Radius Monitor in onStarted for id: " + monitor_id);
	}
	
	@Override
	public void onStopped(RadioService.RadioStoppageReason reason){
		super.onStopped(reason);
		
		//Cancel Geo Detection
		GeoDispatcher.getInstance().cancelMonitor(monitor_id);
		// monitor_id is not cleared, so the next onStarted passes it to cancelMonitor once more
		// before requesting a new one.
		DLog.v("Ending Radius Monitor in onStopped for id: " + monitor_id);
	}

	@Override
	public void onUnauthorizedLocation(BetterGeoLocationManager.GeoFixRequest req) {}
	
	@Override
	public void onEnteringRadius() {}

	@Override
	public void onLeavingRadius() {}

	@Override
	public void onAcceptiblePositionFix(Location loc, BetterGeoLocationManager.GeoFixRequest req) {}
}
