/*
 * Contract of the consent module. It reports statuses per category and per SDK GUID, gives the
 * consent strings, shows the consent modal and the preference screen, and lists groups and their
 * SDKs as debug rows.
 */
package com.vallavel.alliance.sys.privacy.interfaces

import androidx.fragment.app.FragmentActivity
import com.vallavel.alliance.sys.privacy.data.PrivacyCategory
import com.vallavel.alliance.sys.privacy.data.PrivacySdk

/** The consent management module (statuses are 1 given, 0 refused, -1 unknown). */
interface IPrivacyProvider {
    fun getConsentStatus(category: String): Int

    fun setPrivacyListener(listener: PrivacySettingObserver)

    fun registerReceiverWithGUID(guid: String)

    fun getSDKConsentStatus(guid: String): Int

    fun getPrivacyString(): String?

    fun getUSPrivacyString(): String?

    fun showPrivacyModalIfRequired(activity: FragmentActivity, force: Boolean)

    fun shouldShowPrivacyModal(): Boolean

    fun showPrivacyPreferenceScreen(activity: FragmentActivity)

    /**
     * Each group's cid is the key that getSupportedSdksForGroup takes.
     */
    fun getSupportedGroups(): List<PrivacyCategory>?

    fun getSupportedSdksForGroup(cid: String): List<PrivacySdk>?

    fun getSupportedSDKs(): Collection<String>?
}
