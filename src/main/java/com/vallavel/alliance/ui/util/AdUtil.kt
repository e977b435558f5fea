/*
 * Holds one process-wide flag for personalized ads and applies it when an ad tag becomes a Uri.
 * initForPrivacy hands an AdUtilPrivacyObserver to the privacy util. The flag is read only when a
 * Uri is built, so a change affects only ads requested afterwards.
 */
package com.vallavel.alliance.ui.util

import android.net.Uri
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil

/** The app's ad settings that follow the user's consent. */
object AdUtil {
    /** Set while the user refuses personalized ads. */
    @JvmStatic
    var blockPersonalizedAds = false

    /**
     * The ad tag URL of a video pre-roll as a Uri for the ad loader, asking for non-personalized ads
     * (npa=1) while they are blocked; null when the text is no absolute URL.
     */
    @JvmStatic
    fun generateIMAUri(adTagUrl: String): Uri? {
        val uri = Uri.parse(adTagUrl.trim())
        // Text without a scheme or a host, such as a relative path or an empty string after
        // trimming, gives null.
        if (uri.scheme.isNullOrEmpty() || uri.host.isNullOrEmpty()) return null
        // The tag keeps its existing query parameters, and npa=1 is appended after them.
        return if (blockPersonalizedAds) uri.buildUpon().appendQueryParameter("npa", "1").build() else uri
    }

    /** Follows the consent status of the ad SDK (lookup key "google_ads"). */
    @JvmStatic
    fun initForPrivacy() {
        AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("google_ads", AdUtilPrivacyObserver())
    }
}
