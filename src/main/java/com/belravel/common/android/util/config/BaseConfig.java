/*
 * Holds configuration in static fields shared across the app: the base URL and the per-group URLs
 * it can switch between, flags, display metrics read from a context, and the venue, market and
 * location state that other code updates. loadStaticConfig and loadContextConfig fill the startup
 * values, and urlWithPath builds request URLs from BASE_URL.
 */
package com.belravel.common.android.util.config;

import android.content.Context;
import android.util.DisplayMetrics;

import com.belravel.common.android.network.ConnectionFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared part of the app's configuration: feed base URL(s), canned mode, display metrics, venue and market
 * state as the server last reported it, and the best known location. An app's Config extends it.
 */
public class BaseConfig {
	public enum VenueMode {
		INSIDE, OUTSIDE, BOTH;

		/** BOTH unless the text names INSIDE or OUTSIDE. */
		public static VenueMode fromString(String s) {
			if (s != null)
				for (VenueMode m : values())
					if (m.name().equalsIgnoreCase(s.trim())) return m;
			return BOTH;
		}
	}

	public enum MarketMode { IN_MARKET, OUT_OF_MARKET, UNKNOWN }

	public static String BASE_URL;
	/** With several URL groups (one per feature), the base URL of each group by its id. */
	public static boolean MULTIPLE_URLS = false;
	/**
	 * Keyed by group id; setBaseUrlFromKey copies one entry into BASE_URL.
	 */
	public static final Map<String, String> URLS = new HashMap<String, String>();
	public static String DEFAULT_URL_ID = "default";
	/**
	 * Starts on the default id, and loadStaticConfig resets it there.
	 */
	public static String CURRENT_URL_ID = DEFAULT_URL_ID;
	public static String NBA_URL_ID;
	public static String NHL_URL_ID;

	public static boolean CANNED = false;
	public static String CANNED_ID;
	public static boolean SIMULATE_SLOW_NETWORK = false;
	public static boolean IN_VENUE_DIAGNOSTICS = false;
	public static boolean RTSPX_STREAMING = false;
	public static int RESOURCE_VERSION = 0;
	public static VenueMode VENUE_MODE = VenueMode.BOTH;

	public static int DISPLAY_WIDTH;
	public static float DISPLAY_DENSITY_FACTOR = 1f;
	public static int DISPLAY_DPI;
	public static boolean isMDPI;

	private static boolean inVenue = false;
	private static MarketMode market = MarketMode.UNKNOWN;
	public static double BEST_LATITUDE, BEST_LONGITUDE;
	/**
	 * Float.MAX_VALUE marks that no fix has been given yet.
	 */
	public static float BEST_ACCURACY = Float.MAX_VALUE;

	public static void loadStaticConfig() {
		CURRENT_URL_ID = DEFAULT_URL_ID;
	}

	public static void loadContextConfig(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Takes the shorter side, so the value is the same in both orientations: 1280 by 720 gives
		// 720.
		DISPLAY_WIDTH = Math.min(dm.widthPixels, dm.heightPixels);
		DISPLAY_DENSITY_FACTOR = dm.density;
		DISPLAY_DPI = dm.densityDpi;
		// DENSITY_MEDIUM is 160 dpi, so 160 and below count as MDPI.
		isMDPI = dm.densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
	}

	public static String urlWithPath(Context context, int pathResource) {
		// Plain concatenation, so no separator is added between the base URL and the path string.
		return BASE_URL + context.getResources().getString(pathResource);
	}

	public static void setBaseUrlFromKey(String key) {
		// An unknown key leaves BASE_URL unchanged.
		if (URLS.containsKey(key)) BASE_URL = URLS.get(key);
	}

	public static String getCurrentResourceId() {
		return CURRENT_URL_ID;
	}

	public static boolean isNBAFeature() {
		// False while NBA_URL_ID is unset, since equals(null) is false.
		return CURRENT_URL_ID != null && CURRENT_URL_ID.equals(NBA_URL_ID);
	}

	public static boolean isNHLFeature() {
		return CURRENT_URL_ID != null && CURRENT_URL_ID.equals(NHL_URL_ID);
	}

	public static boolean inVenue() {
		return inVenue;
	}

	public static void setInVenue(boolean in) {
		inVenue = in;
	}

	/** The server's InHomeMarket attribute: "true" or "false"; anything else leaves the market unknown. */
	public static void setMarket(String inHomeMarket) {
		// "TRUE" gives IN_MARKET and "False" gives OUT_OF_MARKET; null or "yes" set the mode to
		// UNKNOWN, replacing any earlier value.
		market = "true".equalsIgnoreCase(inHomeMarket) ? MarketMode.IN_MARKET
				: "false".equalsIgnoreCase(inHomeMarket) ? MarketMode.OUT_OF_MARKET : MarketMode.UNKNOWN;
	}

	public static MarketMode marketMode() {
		return market;
	}

	public static boolean inMarket() {
		return market == MarketMode.IN_MARKET;
	}

	/** Keeps the fix and, when the server gets locations, sends it with the following requests. */
	public static void updateBestLocation(double latitude, double longitude, float accuracy) {
		// Every fix overwrites the last one, whatever its accuracy.
		BEST_LATITUDE = latitude;
		BEST_LONGITUDE = longitude;
		BEST_ACCURACY = accuracy;
		if (ConnectionFactory.USE_GEO_PARAMS) ConnectionFactory.setLocationParameters(latitude, longitude, accuracy);
	}
}
