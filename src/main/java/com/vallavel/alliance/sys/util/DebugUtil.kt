/*
 * Reads and writes the two debug settings through PreferenceUtil, so PreferenceUtil.init must have
 * run first. loadState pushes the stored level to LogStash at start. A level change is stored,
 * applied and then reported to the main store, and a private deep-link target opens the logging
 * screen.
 */
package com.vallavel.alliance.sys.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.sys.debug.base.ui.AllianceDebugActivity
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.logging.LoggingVerbosity
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.redux.actions.UpdateFirestoreUserData
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread

/**
 * Debug mode and the minimum log level, both kept in the settings the debug screens edit
 * (preference_enable_debug_mode, preference_app_debug_verbosity).
 */
object DebugUtil {
    private const val DEBUG_MODE = "preference_enable_debug_mode"
    private const val VERBOSITY = "preference_app_debug_verbosity"

    /**
     * A Boolean property named isDebug would compile to the same JVM getter as the isDebug()
     * function, so the getter is renamed to avoid the clash.
     */
    @get:JvmName("isDebugValue")
    val isDebug: Boolean
        get() = isDebug()

    @JvmStatic
    fun isDebug(): Boolean = PreferenceUtil.getBoolean(DEBUG_MODE, false)

    /**
     * Falls back to the ERROR level when nothing is stored.
     */
    val currentLogLevelString: String
        get() = PreferenceUtil.getString(VERBOSITY, LoggingVerbosity.ERROR.level) ?: LoggingVerbosity.ERROR.level

    /** Applies the stored log level to the remote logger. */
    @JvmStatic
    fun loadState() {
        LogStash.setRemoteLoggingLevel(LoggingVerbosity.valueFromString(currentLogLevelString))
    }

    @JvmStatic
    fun toggle() {
        // Written with commit, so the flipped value reaches disk before the call returns.
        PreferenceUtil.put(DEBUG_MODE, !isDebug(), true)
    }

    /** Stores and applies a new minimum log level and records it on the remote user document when it changed. */
    @JvmStatic
    fun updateLoggingVerbosityIfNeededToFirestore(level: String) {
        val verbosity = LoggingVerbosity.valueFromString(level)
        // Compares the normalised level, so an unchanged level causes no write, no logger change
        // and no dispatch.
        if (verbosity.level == currentLogLevelString) return
        PreferenceUtil.put(VERBOSITY, verbosity.level, true)
        LogStash.setRemoteLoggingLevel(verbosity)
        // Dispatched on the main thread, and only after the local store and the logger have been
        // updated.
        CoreModule.mainStore.dispatchMainThread(UpdateFirestoreUserData(mapOf("app_debug_verbosity" to verbosity.level)))
    }

    /** Makes the logging debug screen reachable through the "logging-debug" deep link. */
    @JvmStatic
    fun registerLoggingDebugScreen() {
        ProviderManager.registerDeepLinkable("logging-debug", LoggingDebugScreen)
    }

    private object LoggingDebugScreen : DeepLinkable {
        override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
            context ?: return
            // Args are added first, so a SCREEN key inside them is overwritten. NEW_TASK lets a
            // non-activity context start the screen.
            context.startActivity(
                Intent(context, AllianceDebugActivity::class.java)
                    .putExtras(args)
                    .putExtra(AllianceDebugActivity.SCREEN, AllianceDebugActivity.SCREEN_LOGGING)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
