// Stand-in for the ad SDK's banner views (com.google.android.gms:play-services-ads, not served by Maven Central):
// each load is recorded (unit and size) and ends with no fill, told to the listener on the main thread.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.widget.FrameLayout

class LoadAdError(val code: Int, val message: String)

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
}

class AdSize(val width: Int, val height: Int) {
    fun getWidthInPixels(context: Context) = (width * context.resources.displayMetrics.density).toInt()
    fun getHeightInPixels(context: Context) = (height * context.resources.displayMetrics.density).toInt()
    override fun toString() = "${width}x$height"

    companion object {
        @JvmField val BANNER = AdSize(320, 50)

        /** A banner as wide as [width] dp, 50 dp high (the anchored adaptive size, fixed here). */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

/** One load asked of the SDK. */
data class AdLoad(val unitId: String?, val sizes: List<AdSize>)

abstract class BaseAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    protected var size: AdSize? = null
    val adSize: AdSize? get() = size

    /**
     * There is no check here, so a null unit or an empty size list is recorded, where the real
     * loadAd throws IllegalStateException when the ad size or ad unit id is unset.
     */
    fun loadAd(request: AdRequest) {
        loads.add(AdLoad(adUnitId, listOfNotNull(size)))
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(LoadAdError(3, "No fill.")) }
    }

    fun destroy() { adListener = null }

    fun setAdSize(adSize: AdSize) { size = adSize }

    companion object {
        /** Every load asked of any banner, in order. */
        @JvmField val loads = mutableListOf<AdLoad>()
    }
}

class AdView(context: Context) : BaseAdView(context)
