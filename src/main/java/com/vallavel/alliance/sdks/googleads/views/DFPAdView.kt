/*
 * Shows an ad manager banner for the Ad set on the base view. initInternalAdParams builds the
 * banner for the Ad's unit at the adaptive size and makes it the only child. loadAd builds the
 * banner first when needed, shows the view when an ad fills it and hides it when loading fails,
 * and tells the callback either way.
 */
package com.vallavel.alliance.sdks.googleads.views

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.vallavel.alliance.sdks.googleads.util.DFPAdUtil
import com.vallavel.alliance.ui.views.ads.AdeptAdView
import timber.log.Timber

/** A screen's banner from the ad SDK, for the Ad's unit; it hides itself when no ad fills it. */
class DFPAdView(context: Context) : AdeptAdView(context) {
    private var adView: AdManagerAdView? = null

    init {
        // Runs the base view's setup as soon as the view is constructed.
        init()
    }

    override fun initInternalAdParams() {
        // Without an Ad or a unit id nothing is built, and adView keeps its previous value.
        val unitId = mAd?.unitId ?: return
        adView = AdManagerAdView(context).apply {
            adUnitId = unitId
            // Falls back to the standard banner size when no adaptive size is available.
            setAdSizes(DFPAdUtil.getAdaptiveAdSize(context) ?: AdSize.BANNER)
        }
        removeAllViews()
        addView(adView)
    }

    override fun loadAd() = loadAd {}

    override fun loadAd(callback: (Boolean) -> Unit) {
        if (adView == null) initInternalAdParams()
        // If adView is still null because there is no unit, the callback gets false at once and no
        // request is made.
        val view = adView ?: return callback(false)
        // The listener is set again on each load, so only the latest callback hears the outcome.
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                setAdVisibility(View.VISIBLE)
                callback(true)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Timber.w("Ad ${mAd?.unitId} failed to load: ${loadAdError.message}")
                setAdVisibility(View.GONE)
                callback(false)
            }
        }
        view.loadAd(AdRequest.Builder().build())
    }
}
