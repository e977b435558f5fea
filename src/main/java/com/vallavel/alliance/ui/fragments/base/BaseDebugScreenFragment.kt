/*
 * Builds a preference screen from the subclass's XML, then calls the two hooks in a fixed order.
 * updatePreferenceSummaryMainThread lets background work change a summary.
 */
package com.vallavel.alliance.ui.fragments.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

/**
 * A debug screen made of preferences: subclasses name their preference XML, wire the clickable
 * entries, and refill the entries whose values change.
 */
abstract class BaseDebugScreenFragment : PreferenceFragmentCompat() {
    abstract fun getPreferenceXmlResId(): Int

    open fun setupClickablePreferences() {}

    open fun reloadDynamicPreferences() {}

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(getPreferenceXmlResId(), rootKey)
        // The preferences are inflated first, so the hooks can find them; clickable entries are
        // wired before the dynamic values are filled.
        setupClickablePreferences()
        reloadDynamicPreferences()
    }

    /** Sets a summary from any thread. */
    fun updatePreferenceSummaryMainThread(preference: Preference?, summary: String?) {
        // Always posted, so the summary changes later even when called on the main thread; a null
        // preference is ignored.
        Handler(Looper.getMainLooper()).post { preference?.summary = summary }
    }
}
