/*
 * Keeps one refresh loop for the whole process. startUpdating replaces any running loop and posts
 * a tick every AUTOUPDATE_PERIOD ms on the given Handler. The loop ends once shouldAutoupdate
 * returns false, and only a new startUpdating resumes it; stopUpdating removes the pending tick.
 */
package com.belravel.common.android.loading.autoupdate;

import android.os.Handler;

/** Refreshes the screen in front every AUTOUPDATE_PERIOD milliseconds while it wants to be kept up to date. */
public class AutoupdateManager {
	public interface AutoupdatingActivity {
		boolean shouldAutoupdate();
		void autoupdate();
	}

	public static long AUTOUPDATE_PERIOD = 30000;

	private static Handler handler;
	private static Runnable tick;

	public static synchronized void startUpdating(final AutoupdatingActivity activity, final Handler h) {
		stopUpdating();
		handler = h;
		tick = new Runnable() {
			public void run() {
				if (!activity.shouldAutoupdate()) return;
				activity.autoupdate();
				h.postDelayed(this, AUTOUPDATE_PERIOD);
			}
		};
		h.postDelayed(tick, AUTOUPDATE_PERIOD);
	}

	public static synchronized void stopUpdating() {
		if (handler != null && tick != null) handler.removeCallbacks(tick);
		handler = null;
		tick = null;
	}
}
