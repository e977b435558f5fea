// Stand-in for the ad manager banner (com.google.android.gms:play-services-ads): as BaseAdView, with the sizes
// that the page accepts and a listener for app events (none arrive).
package com.google.android.gms.ads.admanager

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView

fun interface AppEventListener {
    fun onAppEvent(name: String, data: String?)
}

class AdManagerAdView(context: Context) : BaseAdView(context) {
    var appEventListener: AppEventListener? = null

    /**
     * Keeps only the first non-null size, where the real view requests every size given.
     */
    fun setAdSizes(vararg sizes: AdSize?) { size = sizes.firstOrNull { it != null } }
}
