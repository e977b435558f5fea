/*
 * Keeps the analytics id under one key in a private preferences file. Clearing removes only that
 * key and leaves any other entries in place.
 */
package com.talnelix;

import android.content.Context;

/**
 * The scene graph's analytics identity, kept in the app's preferences.
 */
public class StatsManager {
    private static final String PREFERENCES = "talnelix_stats";
    private static final String ANALYTICS_ID = "analytics_id";

    /** Forgets the analytics id, so the next experience starts under a new one. */
    public static void clearAnalyticsID(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(ANALYTICS_ID).apply();
    }
}
