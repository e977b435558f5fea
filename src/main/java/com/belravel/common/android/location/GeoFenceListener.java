/*
 * BetterGeoLocationManager calls onUnauthorizedLocation when a fix request ends without any fix
 * and the request's listener implements this interface.
 */
package com.belravel.common.android.location;

/** Told when a fenced feature's location checks fail or cross the fence. */
public interface GeoFenceListener {
	void onUnauthorizedLocation(BetterGeoLocationManager.GeoFixRequest request);
	void onEnteringRadius();
	void onLeavingRadius();
}
