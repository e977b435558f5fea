/*
 * Wraps one React Native banner slot. It holds the Ad chosen for the slot, reports that Ad's unit
 * id and kind, and loads whichever ad view it is handed. Its id property is exposed to Java as
 * getAdId/setAdId so that it does not clash with View's integer id accessors.
 */
package com.vallavel.alliance.sdks.googleads.react.reactnativeads

import android.widget.FrameLayout
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.BaseAdView
import com.vallavel.alliance.ui.views.ads.Ad

/** The container of one banner in a React Native screen; the view manager builds the ad view inside it. */
class ReactNativeAdView(val reactContext: ReactContext) : FrameLayout(reactContext) {
    /**
     * Lets a view manager build the view straight from the ThemedReactContext it receives.
     */
    constructor(themedReactContext: ThemedReactContext) : this(themedReactContext as ReactContext)

    private var ad: Ad? = null
    var propsChanged = false
    var isFluid = false

    /** The id that the JavaScript side gave this banner (told back when the load fails). */
    @get:JvmName("getAdId") @set:JvmName("setAdId")
    var id: String? = null

    /**
     * Empty until setAd is called, so isAdManagerUnit is false before then.
     */
    val unitId: String get() = ad?.unitId ?: ""

    /** Ad manager units are network paths ("/network/unit"). */
    val isAdManagerUnit: Boolean get() = unitId.startsWith("/")

    fun setAd(ad: Ad) {
        this.ad = ad
    }

    fun requestAd(adView: BaseAdView?) {
        // A null view is ignored, and the request carries no extra targeting.
        adView?.loadAd(AdRequest.Builder().build())
    }
}
