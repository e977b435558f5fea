/*
 * Contract for letting a WebView accept third-party cookies and for loading cookies for one
 * market.
 */
package com.dranotix.cookie

import android.webkit.WebView
import com.dranotix.discoveryapi.enums.TMMarketDomain

/** The cookies that the ticketing web pages need. */
interface CookieRepository {
    fun enableThirdPartyCookies(webView: WebView)
    fun getGoogleCookies(tmMarketDomain: TMMarketDomain)
}
