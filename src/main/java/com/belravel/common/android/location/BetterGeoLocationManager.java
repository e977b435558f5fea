/*
 * Wraps the platform LocationManager in static state that init must set first; without it no
 * method reports a location. requestFix registers a listener for each enabled provider plus one
 * timeout, all on the main looper. A shared finish step then ends the request once, unregisters
 * every listener and hands the best fix, or the unauthorized callback, to the request's listener
 * on the main thread.
 */
package com.belravel.common.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location fixes: a request listens to the network (and GPS) provider until a fix is at least as accurate as
 * ACCEPTABLE_ACCURACY (reason ACCURACY) or its time runs out; then the best fix so far is handed on (reason
 * TIMEOUT). With no fix at all, a GeoFenceListener is told the location is unauthorized.
 */
public class BetterGeoLocationManager {
	public enum Provider { NETWORK, NETWORK_AND_GPS }

	public interface GeoPositionFixClientListener {
		void onAcceptiblePositionFix(Location fix, GeoFixRequest request);
	}

	public static class GeoFixRequest {
		public enum AcceptanceReason { ACCURACY, TIMEOUT }

		public AcceptanceReason reason;
		public GeoPositionFixClientListener listener;
		public Provider provider;
		/**
		 * Copied from DEFAULT_TIME_TO_FIX when the request is made, so changing that static later
		 * affects only new requests.
		 */
		public long timeToFix = DEFAULT_TIME_TO_FIX;
		public GeoDispatcher.UseType useType;
		public GeoDispatcher.FixRequestType type = GeoDispatcher.FixRequestType.SINGLE_FIX;

		public GeoFixRequest(GeoDispatcher.UseType useType, GeoPositionFixClientListener listener, Provider provider) {
			this.useType = useType;
			this.listener = listener;
			this.provider = provider;
		}
	}

	public static long DEFAULT_TIME_TO_FIX = 30000;
	public static float ACCEPTABLE_ACCURACY = 100f;

	private static LocationManager manager;
	private static Handler handler;

	public static void init(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		handler = new Handler(Looper.getMainLooper());
	}

	/** True when a location provider is switched on. */
	public static boolean lbsEnabled() {
		return manager != null && (enabled(LocationManager.NETWORK_PROVIDER) || enabled(LocationManager.GPS_PROVIDER));
	}

	private static boolean enabled(String provider) {
		try {
			return manager.isProviderEnabled(provider);
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static Location getLastKnownLocation() {
		Location best = null;
		if (manager == null) return null;
		for (String p : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			try {
				Location l = manager.getLastKnownLocation(p);
				// A smaller accuracy value is a tighter radius, so the lowest wins: network at 500
				// m and GPS at 20 m gives the GPS fix.
				if (l != null && (best == null || l.getAccuracy() < best.getAccuracy())) best = l;
			} catch (RuntimeException e) {
			}
		}
		return best;
	}

	static void requestFix(final GeoFixRequest request) {
		if (manager == null) return;
		// One-element arrays let the anonymous listeners and the timeout change shared values; all
		// of them run on the main looper, so the done flag needs no locking.
		final Location[] best = { null };
		final boolean[] done = { false };
		final List<LocationListener> listeners = new ArrayList<LocationListener>();
		final Runnable finish = new Runnable() {
			public void run() {
				// Whichever of accuracy or timeout comes first ends the request; later calls
				// return here.
				if (done[0]) return;
				done[0] = true;
				for (LocationListener l : listeners) manager.removeUpdates(l);
				// With no fix at all, only a GeoFenceListener hears anything; any other listener
				// gets no callback.
				if (best[0] != null) request.listener.onAcceptiblePositionFix(best[0], request);
				else if (request.listener instanceof GeoFenceListener) ((GeoFenceListener) request.listener).onUnauthorizedLocation(request);
			}
		};
		List<String> providers = new ArrayList<String>();
		providers.add(LocationManager.NETWORK_PROVIDER);
		if (request.provider == Provider.NETWORK_AND_GPS) providers.add(LocationManager.GPS_PROVIDER);
		for (String p : providers) {
			// A disabled provider is skipped; if both are skipped, only the timeout ends the
			// request, and it ends with no fix.
			if (!enabled(p)) continue;
			LocationListener l = new LocationListener() {
				public void onLocationChanged(Location location) {
					// Every update can replace the best fix: a 150 m fix is kept but listening
					// goes on, while a later 80 m fix passes the 100 m limit and ends the request.
					if (best[0] == null || location.getAccuracy() < best[0].getAccuracy()) best[0] = location;
					if (location.getAccuracy() <= ACCEPTABLE_ACCURACY) {
						request.reason = GeoFixRequest.AcceptanceReason.ACCURACY;
						finish.run();
					}
				}
				public void onStatusChanged(String provider, int status, Bundle extras) {}
				public void onProviderEnabled(String provider) {}
				public void onProviderDisabled(String provider) {}
			};
			listeners.add(l);
			// Zero time and zero distance ask for every update the provider gives.
			manager.requestLocationUpdates(p, 0, 0, l, Looper.getMainLooper());
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				request.reason = GeoFixRequest.AcceptanceReason.TIMEOUT;
				finish.run();
			}
		}, request.timeToFix);
	}
}
