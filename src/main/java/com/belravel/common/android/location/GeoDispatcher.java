/*
 * Routes fix requests to BetterGeoLocationManager through a process-wide instance that init
 * creates once. Monitors are kept in a map under a random id, and each one repeats a fix on the
 * main-looper handler until cancelMonitor removes its id.
 */
package com.belravel.common.android.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Hands out location fixes: single fixes, and monitors that repeat a fix every MONITOR_PERIOD until cancelled. */
public class GeoDispatcher {
	public enum UseType { RADIO, LIVE_VIDEO }

	public enum FixRequestType { SINGLE_FIX, MONITOR }

	public static long MONITOR_PERIOD = 60000;

	private static GeoDispatcher instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, Runnable> monitors = new HashMap<String, Runnable>();

	public static void init(Context context) {
		if (instance == null) instance = new GeoDispatcher();
	}

	/**
	 * Null until init has run.
	 */
	public static GeoDispatcher getInstance() {
		return instance;
	}

	public void requestFix(UseType use, BetterGeoLocationManager.GeoPositionFixClientListener listener, BetterGeoLocationManager.Provider provider) {
		requestFix(new BetterGeoLocationManager.GeoFixRequest(use, listener, provider));
	}

	public void requestFix(BetterGeoLocationManager.GeoFixRequest request) {
		// Cleared so that a reused request, such as a monitor's, carries no reason over from its
		// previous fix.
		request.reason = null;
		BetterGeoLocationManager.requestFix(request);
	}

	public String requestMonitor(UseType use, BetterGeoLocationManager.GeoPositionFixClientListener listener, BetterGeoLocationManager.Provider provider) {
		final BetterGeoLocationManager.GeoFixRequest request = new BetterGeoLocationManager.GeoFixRequest(use, listener, provider);
		request.type = FixRequestType.MONITOR;
		final String id = UUID.randomUUID().toString();
		Runnable tick = new Runnable() {
			public void run() {
				// The guard ends the loop once the id is gone from the map.
				if (!monitors.containsKey(id)) return;
				requestFix(request);
				handler.postDelayed(this, MONITOR_PERIOD);
			}
		};
		monitors.put(id, tick);
		// The first fix starts at once, and later ones follow every MONITOR_PERIOD ms with the
		// same request object.
		handler.post(tick);
		return id;
	}

	public void cancelMonitor(String id) {
		Runnable tick = monitors.remove(id);
		if (tick != null) handler.removeCallbacks(tick);
	}
}
