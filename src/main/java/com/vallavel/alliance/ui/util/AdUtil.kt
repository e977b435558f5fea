package com.vallavel.alliance.ui.util

import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil

/** The app's ad settings that follow the user's consent. */
object AdUtil {
    /** Set while the user refuses personalized ads. */
    @JvmStatic
    var blockPersonalizedAds = false

    /** Follows the consent status of the ad SDK (lookup key "google_ads"). */
    @JvmStatic
    fun initForPrivacy() {
        AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("google_ads", AdUtilPrivacyObserver())
    }
}
