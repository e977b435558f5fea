/*
 * Builds a debug preference screen for logging: tapping rows sends test events to Firebase
 * Crashlytics and LogStash, and changes to the logging switch and the verbosity list are applied
 * as they happen. The fragment registers itself as a SharedPreferences listener in onResume and
 * removes itself in onPause, so changes made while it is paused are not acted on here. The
 * verbosity row's summary is written both at setup and after each change, from
 * DebugUtil.currentLogLevelString.
 */
package com.vallavel.alliance.sys.debug.logging

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.logging.LoggingVerbosity
import com.vallavel.alliance.sys.util.DebugUtil
import com.vallavel.alliance.ui.fragments.base.BaseDebugScreenFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * LoggingDebugFragment class to define logging debug shared preferences
 */
class LoggingDebugFragment : BaseDebugScreenFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        /**
         * Factory that attaches the given Bundle, empty by default, as the fragment's arguments.
         */
        @JvmStatic
        fun create(args: Bundle = Bundle()): LoggingDebugFragment {
            return LoggingDebugFragment().apply {
                arguments = args
            }
        }

        /**
         * Keys used to find rows on the screen; LOGGING_ENABLED is also read as a stored boolean
         * from the default SharedPreferences.
         */
        const val LOGZ_TEST_INFO = "preference_simulate_logz_info"
        const val LOGZ_TEST_ERROR = "preference_simulate_logz_error"
        const val LOGGING_ENABLED = "preference_logging_enabled"
        const val CRASHLYTICS_TEST = "preference_simulate_crashlytics_exception"
    }

    override fun getPreferenceXmlResId(): Int {
        return R.xml.logging_debug_preferences
    }

    override fun setupClickablePreferences() {
        findPreference<Preference>(CRASHLYTICS_TEST)?.also { pref ->
            pref.setOnPreferenceClickListener {
                /* We use Firebase Crashlytics' non-fatal so this doesn't crash the app. */
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("Crashlytics Test Exception"))
                true
            }
        }

        /* Sends an info level test log through LogStash */
        findPreference<Preference>(LOGZ_TEST_INFO)?.also { pref ->
            pref.setOnPreferenceClickListener {
                // Sent with no exception, unlike the row below, which attaches one to the same
                // call.
                LogStash.i(
                    "Test Remote Log (info)",
                    this.javaClass.simpleName,
                    "onPreferenceClick",
                    logMessage = "Log Test",
                )
                true
            }
        }

        /* Sends a test log with an exception through LogStash */
        findPreference<Preference>(LOGZ_TEST_ERROR)?.also { pref ->
            pref.setOnPreferenceClickListener {
                LogStash.i(
                    "Test Remote Log (error)",
                    this.javaClass.simpleName,
                    "onPreferenceClick",
                    logMessage = "Log Test",
                    exc = Exception("Test Exception")
                )
                true
            }
        }
        /* Set the shared preference summary to current log verbosity level */
        findPreference<ListPreference>("preference_app_debug_verbosity")?.also { listPref ->
            listPref.summary = "Current Minimum Log Level: ${DebugUtil.currentLogLevelString}"
        }
    }

    override fun onResume() {
        super.onResume()
        // Listen for preference changes while resumed
        activity?.also { activity ->
            PreferenceManager.getDefaultSharedPreferences(activity)
                .registerOnSharedPreferenceChangeListener(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stop listening for preference changes
        activity?.also { activity ->
            PreferenceManager.getDefaultSharedPreferences(activity)
                .unregisterOnSharedPreferenceChangeListener(this)
        }
    }


    /**
     * Only two keys are handled; any other key, including a null one, falls through the when and
     * is ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {

        // Plant Timber logging tree if logging is enabled,
        // if disabled cut down the tree.
        when (key) {
            LOGGING_ENABLED -> {
                // A missing value reads as false, so an absent setting uproots the Timber tree.
                if (sharedPreferences.getBoolean(LOGGING_ENABLED, false)) {
                    CoreModule.plantTimberLoggingTree()
                } else {
                    CoreModule.uprootTimberLoggingTree()
                }
            }

            "preference_app_debug_verbosity" -> {
                // Both the read default and the null fallback use the ERROR level, so the update
                // call always receives a non-null level string.
                val levelSelectedString = sharedPreferences.getString("preference_app_debug_verbosity", LoggingVerbosity.ERROR.level)
                DebugUtil.updateLoggingVerbosityIfNeededToFirestore(levelSelectedString ?: LoggingVerbosity.ERROR.level)
                /* Set the shared preference summary to selected log verbosity Level */
                val listPref = preferenceScreen.findPreference<ListPreference>("preference_app_debug_verbosity")
                listPref?.summary = "Current Minimum Log Level: ${DebugUtil.currentLogLevelString}"
            }
        }
    }

}
