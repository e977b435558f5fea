package com.dranotix.thirdparty

import android.webkit.WebView
import com.dranotix.discoveryapi.enums.TMMarketDomain

/** The web view whose third-party cookies are enabled, and the market whose cookies are fetched. */
data class ThirdPartyCookieParams(val webView: WebView?, val tmMarketDomain: TMMarketDomain)
