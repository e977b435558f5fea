/*
 * Mirrors a privacy setting into the shared AdUtil.blockPersonalizedAds flag, logging each change,
 * and reports that same flag back as a YES or NO status string.
 */
package com.vallavel.alliance.ui.util

import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver

class AdUtilPrivacyObserver: PrivacySettingObserver {
    override fun onPrivacySettingChanged(status: Int) {
        LogStash.d("Updating Consent Status for google_ads to $status", "AdUtil.kt", "onPrivacySettingChanged", "OneTrust", "Consent Updated", "OneTrust")
        // Only status 0 blocks personalized ads; any other value allows them.
        AdUtil.blockPersonalizedAds = status == 0
    }

    override fun getCurrentSDKPrivacyStatus(): String {
        return if (AdUtil.blockPersonalizedAds) "NO" else "YES"
    }

}
