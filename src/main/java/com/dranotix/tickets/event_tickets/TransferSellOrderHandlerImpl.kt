/*
 * Builds transfer, sell and order web URLs from the host URL and opens each through
 * TransferSellOrdersWebView with the cookie URL, the "SOTC" tag and the event source. Most URLs
 * end with query parameters built from the device locale.
 */
package com.dranotix.tickets.event_tickets

import android.content.Context
import android.content.Intent

import com.dranotix.tickets.eventlist.EventSource

import java.util.Locale

class TransferSellOrderHandlerImpl(
    private val hostUrl: String,
    private val cookieUrl: String,
    private val eventSource: EventSource
) : TransferSellOrderHandler {
    override fun transfer(
        context: Context,
        eventId: String,
        uniqueId: String,
        encodedOrderId: String?
    ): Intent {
        val intentUrl: String =
            if (eventSource == EventSource.MICROFLEX || hostUrl.contains(DEMO_URL)) hostUrl + "/user/order/" + encodedOrderId + "/" + uniqueId + "/transfer" + getMobileParameters() else hostUrl + "/user/events/details/transfer/" + eventId + "/" + encodedOrderId + getMobileParameters()
        return TransferSellOrdersWebView.openWebWithCookie(context, cookieUrl, intentUrl, "SOTC", eventId, eventSource)
    }

    override fun sell(
        context: Context,
        eventId: String,
        encodedOrderId: String?,
        isGlobal: Boolean
    ): Intent {
        var intentUrl = hostUrl + "/user/events/sell/" + eventId + "/" + encodedOrderId + getMobileParameters()
        if (isGlobal) {
            intentUrl = intentUrl.replace("://my.", "://www.")
        }
        return TransferSellOrdersWebView.openWebWithCookie(context, cookieUrl, intentUrl, "SOTC", eventId, eventSource)
    }

    override fun order(
        context: Context,
        eventId: String,
        encodedOrderId: String?,
        mfxUrl: String,
        isGlobal: Boolean
    ): Intent {
        // MICROFLEX events use mfxUrl exactly as given, without mobile parameters, but the global
        // rewrite below still applies to it.
        var intentUrl = if (eventSource != EventSource.MICROFLEX) hostUrl + "/user/events/upcoming/details/" + eventId + "/" + encodedOrderId + getMobileParameters() else mfxUrl
        if (isGlobal) {
            intentUrl = intentUrl.replace("://my.", "://www.")
        }
        return TransferSellOrdersWebView.openWebWithCookie(context, cookieUrl, intentUrl, "SOTC", eventId, eventSource)
    }

    private fun getMobileParameters(): String {
        val locale = Locale.getDefault()
        val language = locale.language
        // Example: the locale en_US produces language=en-us. An empty country leaves a trailing
        // hyphen.
        val country = locale.country.lowercase()
        return "?f_app=true&consent_categories=all&consent_vendors=all&client_platform=android&language=$language-$country&appview_version=3.13.8"
    }

    companion object {
        private const val DEMO_URL = "https://app.demo.example"
    }
}
