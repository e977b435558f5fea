/*
 * Exposes a Google Mobile Ads banner to React Native as the native component "GAMBlock". The
 * JSON-like "data" prop is parsed into an Ad that is stored on a ReactNativeAdView and flagged as
 * changed. Once the prop batch is applied, a request runs only if that flag is set. Each request
 * destroys the previous child ad view, builds an AdManagerAdView or AdView as the container's
 * first child, sizes it, and hands it to the container. A failed load hides the child and emits a
 * "NativeDataEvent" to JavaScript carrying the view's id, and dropping the view destroys and
 * removes the child.
 */
package com.vallavel.alliance.sdks.googleads.react

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.vallavel.alliance.sdks.googleads.react.reactnativeads.ReactNativeAdView
import com.vallavel.alliance.sdks.googleads.util.DFPAdUtil
import com.vallavel.alliance.sys.extensions.getAsString
import com.vallavel.alliance.sys.extensions.toStringAnyMap
import com.vallavel.alliance.sys.util.RNUtil
import com.vallavel.alliance.ui.views.ads.Ad
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import timber.log.Timber

class GAMBannerAdViewManager : SimpleViewManager<ReactNativeAdView>() {

    companion object {
        const val REACT_CLASS = "GAMBlock"
    }

    override fun getName() = REACT_CLASS

    override fun createViewInstance(themedReactContext: ThemedReactContext): ReactNativeAdView {
        return ReactNativeAdView(themedReactContext)
    }

    @ReactProp(name = "data")
    fun setData(view: ReactNativeAdView, data: String) {
        val nativeDataMap = data.toStringAnyMap()
        val unitId = nativeDataMap.getAsString("unitId") ?: ""
        val slot = nativeDataMap.getAsString("slot")
        // The "section" key wins, and "s1" is read only when "section" gives null.
        val section =
            nativeDataMap.getAsString("section") ?: nativeDataMap.getAsString("s1")
        val ad = Ad.generateAd(unitId, slot, section, args = bundleOf())
        // This id is what hideAd later reports back to JavaScript, so JavaScript can tell which
        // block failed.
        view.id = nativeDataMap.getAsString("id")
        view.setAd(ad)
        // Only marks the view here, so that every prop set in one update batch leads to a single
        // request in onAfterUpdateTransaction.
        view.propsChanged = true
    }

    override fun onAfterUpdateTransaction(reactViewGroup: ReactNativeAdView) {
        super.onAfterUpdateTransaction(reactViewGroup)
        if (reactViewGroup.propsChanged) {
            requestAd(reactViewGroup)
        }
        // Cleared after the check, so later transactions that do not touch "data" do not reload
        // the ad.
        reactViewGroup.propsChanged = false
    }

    override fun onDropViewInstance(reactViewGroup: ReactNativeAdView) {
        // Only the container's first child is inspected, matching where initAdView adds the ad
        // view.
        val baseAdView = getAdView(reactViewGroup)
        if (baseAdView != null) {
            // Call the destroy() method on the 'parent' ad view ( BannerView/NativeAdView )
            // when the Ad is removed from the view hierarchy.
            if (baseAdView is AdManagerAdView) {
                // The app event listener is detached before destroy() so no event reaches a
                // dropped view.
                baseAdView.appEventListener = null
            }
            baseAdView.destroy()
            reactViewGroup.removeView(baseAdView)
        }
        super.onDropViewInstance(reactViewGroup)
    }

    private fun initAdView(reactViewGroup: ReactNativeAdView): BaseAdView? {
        // Tearing down the old child first keeps the new ad view at index 0; otherwise getAdView
        // would keep finding the stale one.
        getAdView(reactViewGroup)?.let { oldAdView ->
            if (oldAdView is AdManagerAdView) {
                oldAdView.appEventListener = null
            }
            oldAdView.destroy()
            reactViewGroup.removeView(oldAdView)
        }

        // Without a current activity no ad view is built and null is returned, which requestAd
        // still passes on to the container.
        val activity = (reactViewGroup.context as ReactContext).currentActivity ?: return null

        val adView = (if (reactViewGroup.isAdManagerUnit) AdManagerAdView(activity) else AdView(
            activity
        )).apply {
            adUnitId = reactViewGroup.unitId
            // Keeps focus from moving into the ad's internal views.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    this@apply.visibility = View.VISIBLE
                    val adSize = this@apply.adSize
                    if (reactViewGroup.isFluid) {
                        var h = reactViewGroup.width
                        val v = reactViewGroup.height
                        // Each layout pass converts the child's pixel bounds to dp and logs them,
                        // e.g. 640 px wide at density 2 is logged as 320.0.
                        this@apply.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                            val data = Arguments.createMap()
                            data.putDouble("width", PixelUtil.toDIPFromPixel((right - left).toFloat()).toDouble())
                            data.putDouble("height", PixelUtil.toDIPFromPixel((bottom - top).toFloat()).toDouble())
                            Timber.i("onAdLoaded layout change $data")
                        }
                    } else {
                        // Lays the child out by hand at its current top-left corner with the
                        // loaded size in pixels, e.g. a 320x50 dp ad at density 2 at (10, 20) gets
                        // bounds (10, 20, 650, 120).
                        val startX = this@apply.left
                        val startY = this@apply.top
                        val endX = adSize!!.getWidthInPixels(reactViewGroup.context)
                        val endY = adSize.getHeightInPixels(reactViewGroup.context)
                        this@apply.measure(endX, endY)
                        this@apply.layout(startX, startY, endX + startX, endY + startY)
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Timber.w("onAdFailedToLoad ${loadAdError.message}")
                    // The child is collapsed locally before JavaScript is told of the failure.
                    this@apply.visibility = View.GONE
                    hideAd( reactViewGroup )
                }

                override fun onAdClosed() {
                }

                override fun onAdOpened() {
                }
            }
        }
        reactViewGroup.addView(adView)
        return adView
    }

    private fun hideAd(reactViewGroup: ReactNativeAdView) {
        // Any exception while building or emitting the event is logged and swallowed, so a failed
        // load never throws out of the listener.
        try {
            val rnMap = WritableNativeMap().apply {
                putString("eventName", "adRequestFailed")
                putString("functionName", "adRequestFailed")
                putMap(
                    "eventData",
                    RNUtil.buildWritableMap(
                        mapOf(
                            "id" to reactViewGroup.id
                        )
                    )
                )
            }
            (reactViewGroup.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java))?.emit(
                "NativeDataEvent",
                rnMap.copy().toString()
            )
        } catch (e: Exception) {
            Timber.w("hideAd ${e.message}")
        }
    }

    private fun getAdView(reactViewGroup: ViewGroup): BaseAdView? {
        val adView = reactViewGroup.getChildAt(0)
        // A missing child or a child of another type both yield null.
        if (adView == null || adView !is BaseAdView) return null
        return adView
    }

    private fun requestAd(reactViewGroup: ReactNativeAdView) {
        val newAdView = initAdView(reactViewGroup)
        newAdView?.let { adView ->
            reactViewGroup.isFluid = false
            // An AdManagerAdView takes the adaptive size whenever a context exists, while a plain
            // AdView falls back to the 320x50 BANNER size when the adaptive size is null.
            if (adView is AdManagerAdView) {
                if (reactViewGroup.context!=null) {
                    adView.setAdSizes(DFPAdUtil.getAdaptiveAdSize(reactViewGroup.context))
                } else {
                    adView.setAdSizes(AdSize.BANNER)
                }
            } else {
                if (reactViewGroup.context!=null) {
                    val adSize =
                        DFPAdUtil.getAdaptiveAdSize(reactViewGroup.context)
                    if (adSize != null) {
                        adView.setAdSize(adSize)
                    } else {
                        adView.setAdSize(AdSize.BANNER)
                    }
                } else {
                    adView.setAdSize(AdSize.BANNER)
                }
            }
        }
        // Called even when no ad view could be built, so the container receives null in that case.
        reactViewGroup.requestAd(newAdView)
    }
}
