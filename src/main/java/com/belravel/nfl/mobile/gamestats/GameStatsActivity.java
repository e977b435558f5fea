package com.belravel.nfl.mobile.gamestats;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The screen of game stats. The tree holds no code for it, only the callers that open it; this class has the
 * members they use, and the app shell (title bar, menu), nothing of the screen's own content.
 */
public class GameStatsActivity extends YinzMenuActivity {
	/** Canned (demo) resources of each game, by game id. */
	public static HashMap<String, ArrayList<Integer>> canned_resources;
}
