/*
 * Keeps the time of each list's last update as one Long per key in a private SharedPreferences
 * file.
 */
package com.dranotix.tickets.customui

import android.content.Context

/** The kinds of the events list's error banner, and when a list was last updated. */
object ErrorBannerHelper {
    enum class ErrorType { NO_NETWORK, SERVER_ERROR, REFRESH_QUOTA }

    private const val PREFS = "tickets_last_updates"

    /**
     * Gives 0 for a key that was never set.
     */
    @JvmStatic
    fun getLastUpdate(context: Context, key: String): Long =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, 0L)

    @JvmStatic
    fun setLastUpdate(context: Context, key: String, time: Long = System.currentTimeMillis()) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(key, time).apply()
}
