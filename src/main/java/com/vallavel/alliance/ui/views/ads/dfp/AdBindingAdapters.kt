package com.vallavel.alliance.ui.views.ads.dfp

import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import com.vallavel.alliance.sys.providers.AllianceAdProvider
import com.vallavel.alliance.ui.views.ads.Ad
import timber.log.Timber

object AdBindingAdapters {
    /**
     * Set the Ad to the specified viewgroup for adding directly to the layout.
     *
     * Note: DO NOT USE FOR ADDING ADS ON-TOP OF EXISTING LAYOUT CONTENT.... WILL CAUSE
     * ISSUES RELATED TO RENDERING LEAKED VIEWPORT INSTANCE ETC.
     *
     * @param group
     * @param ad
     */
    @JvmStatic
    @BindingAdapter("app:dfpAd")
    fun setDfpAdForList(group: ViewGroup, ad: Ad) {
        //load ad
        try {
            // Cleared first so a reused group holds only this ad's view.
            group.removeAllViews()
            // A cached view is reattached so rebinding the same Ad does not load it again.
            val cached = ad.getCachedAd()
            if (cached != null) {
                (cached.parent as? ViewGroup)?.removeView(cached)
                group.addView(cached)
            } else {
                val aView =
                    AllianceAdProvider.getAdView(group.context)?.apply {
                        setAd(ad)
                    }
                group.addView(aView)
                aView?.loadAd()
                ad.mCachedAd = aView
            }
        } catch (e: Exception) {
            // Any failure is logged and swallowed; the group stays as left.
            Timber.w("Error loading ad")
        }
    }
}
