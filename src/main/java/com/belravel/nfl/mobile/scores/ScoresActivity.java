package com.belravel.nfl.mobile.scores;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The screen of league scores. The tree holds no code for it, only the callers that open it; this class has the
 * members they use, and the app shell (title bar, menu), nothing of the screen's own content.
 */
public class ScoresActivity extends YinzMenuActivity {
}
