/*
 * Every callback has an empty default, so an observer overrides only the events it needs.
 * getCurrentSDKPrivacyStatus returns null unless it is overridden.
 */
package com.vallavel.alliance.sys.privacy.interfaces

/** Told of the user's consent choices; a status is 1 for given, 0 for refused and -1 for unknown. */
interface PrivacySettingObserver {
    fun onPrivacySettingChanged(status: Int) {}

    fun onInitialPrivacySetting(status: Int) {}

    fun getCurrentSDKPrivacyStatus(): String? = null

    fun onPrivacyCategorySettingChanged(category: String, status: Int) {}

    fun onPrivacyGUIDSettingChanged(guid: String, status: Int) {}
}
