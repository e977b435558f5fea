// Stand-in for the location-messaging SDK's location report (com.zoscomm.zda.client.api.GeoLocation).
package com.zoscomm.zda.client.api;

public class GeoLocation {
	public double latitude, longitude;
	public float accuracy;
}
