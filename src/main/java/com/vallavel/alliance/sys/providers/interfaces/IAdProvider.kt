package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.view.View
import android.webkit.WebView

/** An ad module; every member has a default, so a module overrides what its SDK offers. */
interface IAdProvider {
    fun initialize(context: Context) {}

    fun getAdView(context: Context): View? = null

    fun createInterstitialAd(context: Context, route: String?, name: String) {}

    fun registerWebView(webView: WebView) {}
}
