/*
 * Builds a debug preference screen from an XML resource and wires two of its preferences: a
 * debug-mode toggle and a list that sets the minimum log level. Each listener calls DebugUtil and
 * then reads its state again to refresh the summary. So the summary shows what DebugUtil reports
 * after the change, not the value that was tapped or chosen. Instances come from create, which
 * attaches an argument bundle.
 */
package com.vallavel.alliance.sys.debug.base.ui

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.util.DebugUtil
import com.vallavel.alliance.ui.fragments.base.BaseDebugScreenFragment

/**
 * A fragment that displays a general debug menu provided by Alliance.
 */
class AllianceDebugFragment : BaseDebugScreenFragment() {

    override fun getPreferenceXmlResId(): Int = R.xml.alliance_debug_preferences

    override fun setupClickablePreferences() {
        // If the XML has no preference with this key, findPreference returns null and the wiring
        // is skipped.
        findPreference<Preference>("preference_enable_debug_mode")?.let { debugToggle ->
            debugToggle.summary = if (DebugUtil.isDebug()) "ENABLED (click to disable)" else "OFF (click to enable)"
            debugToggle.setOnPreferenceClickListener {
                DebugUtil.toggle()
                it.summary = if (DebugUtil.isDebug()) "ENABLED (click to disable)" else "OFF (click to enable)"
                // Returning true marks the click as handled.
                true
            }
        }

        findPreference<ListPreference>("preference_app_debug_verbosity")?.let { changeLogLevel ->
            changeLogLevel.summary = "Current Minimum Log Level: ${DebugUtil.currentLogLevelString}"
            changeLogLevel.setOnPreferenceChangeListener { _, newValue ->
                (newValue as? String)?.let {
                    DebugUtil.updateLoggingVerbosityIfNeededToFirestore(it)
                    changeLogLevel.summary = "Current Minimum Log Level: ${DebugUtil.currentLogLevelString}"
                }
                // Returning true lets the ListPreference keep the chosen value.
                true
            }
        }
    }

    companion object {

        /**
         * Creates instance of [AllianceDebugFragment].
         *
         * @return [Fragment] instance that will contain the general debug menu content.
         */
        @JvmStatic
        fun create(args: Bundle = Bundle()): AllianceDebugFragment = AllianceDebugFragment().also { it.arguments = args }
    }
}
