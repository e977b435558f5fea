/*
 * Logs verbose and error lines under TAG, only while the static LOGGING switch is on.
 */
package com.belravel.common.android.util;

import android.util.Log;

/** The app's log: lines go to the Android log under TAG while LOGGING is on (raw config, Logging). */
public class DLog {
	public static boolean LOGGING = false;
	public static String TAG = "belravel";

	public static void v(String message) {
		v(message, true);
	}

	/** Logs only when the caller's own switch is on as well. */
	public static void v(String message, boolean enabled) {
		// String.valueOf turns a null message into "null" instead of failing.
		if (LOGGING && enabled) Log.v(TAG, String.valueOf(message));
	}

	public static void e(String message, Throwable t) {
		if (LOGGING) Log.e(TAG, String.valueOf(message), t);
	}
}
