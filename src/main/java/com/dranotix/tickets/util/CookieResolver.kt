/*
 * Sets a name=value cookie in the WebView CookieManager for each domain, then builds a VIEW intent
 * for the URL. The intent is returned to the caller, not started.
 */
package com.dranotix.tickets.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager

/** Opens a web page with the member's session cookie set on the page's domains. */
class CookieResolver {
    fun openWebWithCookie(
        context: Context,
        domain: String,
        url: String,
        value: String,
        valueFromBackend: String,
        domains: List<String>?,
    ): Intent {
        // A null domains list means only domain is used, and empty strings are skipped.
        // valueFromBackend is the cookie's name: for example, "sid" with value "abc" sets
        // "sid=abc".
        val cookies = CookieManager.getInstance()
        (domains ?: listOf(domain)).filter { it.isNotEmpty() }.forEach { cookies.setCookie(it, "$valueFromBackend=$value") }
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this intent.
        return Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
