package com.dranotix.tickets.util

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import com.dranotix.tickets.event_tickets.TransferSellOrdersWebView

/** Opens a web page in the app's web view with the member's session cookie set on the page's domains. */
class CookieResolver {
    fun openWebWithCookie(
        context: Context,
        domain: String,
        url: String,
        value: String,
        valueFromBackend: String,
        domains: List<String>?,
    ): Intent {
        val cookies = CookieManager.getInstance()
        (domains ?: listOf(domain)).filter { it.isNotEmpty() }.forEach { cookies.setCookie(it, "$valueFromBackend=$value") }
        // the app's web view shares the cookie store; an outside browser would not get the cookie
        return Intent(context, TransferSellOrdersWebView::class.java).putExtra(TransferSellOrdersWebView.EXTRA_URL, url)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
