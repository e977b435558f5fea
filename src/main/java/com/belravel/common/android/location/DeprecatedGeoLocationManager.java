/*
 * Holds only the callback interface and the provider enum of the older fix API; no logic runs
 * here.
 */
package com.belravel.common.android.location;

import android.location.Location;

/** The older location callback form, kept for the screens that still implement it. */
public class DeprecatedGeoLocationManager {
	public interface GeoPositionFixListener {
		void onAcceptiblePositionFix(Location fix, GeoLocationListener.Type type);
	}

	public static class GeoLocationListener {
		public enum Type { NETWORK, GPS }
	}
}
