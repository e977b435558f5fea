/*
 * On a background thread, reads the stored start of the demo period and records it on the first
 * successful check against time_fuse_url plus id. It then works out whether now falls inside the
 * period. The result reaches the context on its main looper only when the context implements
 * TimeFuseListener.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;

/**
 * Demo expiry: the demo runs for four weeks from its first launch. The first launch has to reach
 * time_fuse_url + id to start the fuse; until it has, the demo is not authorized. The context, when it is a TimeFuseListener, gets the result.
 */
public class TimeFuse {
	public interface TimeFuseListener {
		void onFuseStatusUpdated(boolean authorized);
	}

	public static String id;
	public static String time_fuse_url;
	/**
	 * 28 days in milliseconds: 28 × 24 × 60 × 60 × 1000 = 2,419,200,000.
	 */
	static final long FUSE_MILLIS = 28L * 24 * 60 * 60 * 1000;
	private static final String PREFS = "Time fuse preferences";
	private static final String PREF_START = "Time fuse start";

	public static void initializeTimeFuse(final Context context) {
		new Thread() {
			public void run() {
				SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
				long start = prefs.getLong(PREF_START, 0);
				long now = System.currentTimeMillis();
				// 0 means no start is stored yet; until a check answers 200, nothing is saved and
				// each launch tries again.
				if (start == 0) {
					Connection c = ConnectionFactory.getConnection(time_fuse_url + id, ConnectionFactory.RequestMethod.GET, null, null, null, false);
					if (c.code == 200) {
						start = now;
						prefs.edit().putLong(PREF_START, start).commit();
					}
				}
				// Also false when the clock reads earlier than the start. With start at 1,000 ms,
				// now at 2,419,201,000 is the first moment outside.
				final boolean authorized = start > 0 && now >= start && now < start + FUSE_MILLIS;
				if (context instanceof TimeFuseListener) {
					final TimeFuseListener listener = (TimeFuseListener) context;
					new android.os.Handler(context.getMainLooper()).post(new Runnable() {
						public void run() { listener.onFuseStatusUpdated(authorized); }
					});
				}
			}
		}.start();
	}
}
