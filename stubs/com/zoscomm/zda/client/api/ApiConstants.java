// Stand-in for the location-messaging SDK's action codes (com.zoscomm.zda.client.api.ApiConstants).
package com.zoscomm.zda.client.api;

public class ApiConstants {
	public static final int ACTION_LOCATION_TOGGLE_OFF = 12;
	public static final int ACTION_LOCATION_TOGGLE_ON = 13;
	public static final int ACTION_GET_PROPERTY = 20;
}
