/*
 * The defaults do nothing or return null, which matches how AllianceAdProvider treats a missing
 * module. An empty implementation therefore shows no ads.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import com.vallavel.alliance.ui.views.ads.AdeptAdView
import com.vallavel.alliance.ui.views.ads.AdeptInterstitialAd
import android.webkit.WebView

/** An ad module; every member has a default, so a module overrides what its SDK offers. */
interface IAdProvider {
    fun initialize(context: Context) {}

    fun getAdView(context: Context): AdeptAdView? = null

    fun createInterstitialAd(context: Context?, route: String?, name: String): AdeptInterstitialAd? = null

    fun registerWebView(webView: WebView) {}
}
