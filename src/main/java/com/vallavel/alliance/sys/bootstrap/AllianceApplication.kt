/*
 * Runs once per process start, before any activity. It sets CoreModule's context, increments the
 * stored launch count and starts CoreModule with the new count.
 */
package com.vallavel.alliance.sys.bootstrap

import android.app.Application
import androidx.preference.PreferenceManager

/**
 * The app's Application (named in the manifest): hands its context to CoreModule and starts it with
 * the number of launches so far, this one included.
 */
class AllianceApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CoreModule.appContext = this
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val launchCount = preferences.getInt(LAUNCH_COUNT, 0) + 1
        // apply writes in the background, while the in-memory count goes on: a stored 4 gives 5,
        // which is saved and passed to start.
        preferences.edit().putInt(LAUNCH_COUNT, launchCount).apply()
        CoreModule.start(launchCount)
    }

    companion object {
        private const val LAUNCH_COUNT = "app_launch_count"
    }
}
