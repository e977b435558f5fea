/*
 * Adds one static switch to the shared menu activity base.
 */
package com.belravel.nfl.mobile.statistics.player;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The screen of one player. The tree holds no code for it, only the callers that open it; this class has the
 * members they use, and the app shell (title bar, menu), nothing of the screen's own content.
 */
public class PlayerActivity extends YinzMenuActivity {
	/**
	 * Starts false; because it is public and static, every instance in the process shares one
	 * value that any code can set.
	 */
	public static boolean BIO_ENABLED = false;
}
