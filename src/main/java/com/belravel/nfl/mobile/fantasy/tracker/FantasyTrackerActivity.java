package com.belravel.nfl.mobile.fantasy.tracker;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The screen of the fantasy tracker. The tree holds no code for it, only the callers that open it; this class has the
 * members they use, and the app shell (title bar, menu), nothing of the screen's own content.
 */
public class FantasyTrackerActivity extends YinzMenuActivity {
}
