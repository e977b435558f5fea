/*
 * Holds the locator's open mode in a static flag shared by all callers. It starts in list mode,
 * and the two static methods here are its only writers.
 */
package com.belravel.nfl.mobile.fanzone.locator;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The screen of the seat and amenity locator. The tree holds no code for it, only the callers that open it; this class has the
 * members they use, and the app shell (title bar, menu), nothing of the screen's own content.
 */
public class LocatorActivity extends YinzMenuActivity {
	/** Whether the locator opens on its list (true) or its map. */
	public static boolean LIST_MODE = true;

	public static void setListMode() {
		LIST_MODE = true;
	}

	/**
	 * Switches to the map. The flag stays false until setListMode is called again.
	 */
	public static void viewMapFromMenu() {
		LIST_MODE = false;
	}
}
