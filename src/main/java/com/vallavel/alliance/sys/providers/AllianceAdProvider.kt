/*
 * Static front for the ad module. Each call forwards to adProvider when one is set; otherwise it
 * does nothing or returns null. Callers must therefore handle null views and null ads.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import com.vallavel.alliance.ui.views.ads.AdeptAdView
import com.vallavel.alliance.ui.views.ads.AdeptInterstitialAd
import android.webkit.WebView
import com.vallavel.alliance.sys.providers.interfaces.IAdProvider

/** The ad module the app runs with (set by the ad SDK's provider); without one, no ads. */
object AllianceAdProvider {
    var adProvider: IAdProvider? = null

    @JvmStatic
    fun initialize(context: Context) {
        // Passes the application context, so the module never keeps an activity alive.
        adProvider?.initialize(context.applicationContext)
    }

    @JvmStatic
    fun getAdView(context: Context): AdeptAdView? = adProvider?.getAdView(context)

    @JvmStatic
    fun createInterstitialAd(context: Context?, route: String?, name: String): AdeptInterstitialAd? =
        adProvider?.createInterstitialAd(context, route, name)

    @JvmStatic
    fun registerWebView(webView: WebView) {
        adProvider?.registerWebView(webView)
    }
}
