package com.dranotix.tickets.event_tickets

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.dranotix.tickets.R
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.toBackendName
import com.dranotix.tickets.login.TokenManager

/**
 * The member's account pages (an order's transfer, sale or details) in a web view. The page's host knows the member by
 * a cookie on [EXTRA_COOKIE_URL] named [EXTRA_COOKIE_NAME] that holds the member's token for the event's backend;
 * without [EXTRA_COOKIE_URL], the page has the cookies already in the store.
 */
class TransferSellOrdersWebView : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.getSerializableExtra(EXTRA_EVENT_SOURCE) as? EventSource
        val token = TokenManager.getInstance().getAccessToken(source?.toBackendName())
        intent.getStringExtra(EXTRA_COOKIE_URL)?.let { CookieManager.getInstance().setCookie(it, "${intent.getStringExtra(EXTRA_COOKIE_NAME)}=$token") }
        val webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
        }
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_COOKIE_URL = "cookie_url"
        const val EXTRA_COOKIE_NAME = "cookie_name"
        const val EXTRA_EVENT_ID = "event_id"
        const val EXTRA_EVENT_SOURCE = "event_source"

        /** The account pages' host: the system property `tickets.account_url`, else the string `TICKETS_ACCOUNT_URL`. */
        fun hostUrl(context: Context): String =
            System.getProperty("tickets.account_url") ?: context.getString(R.string.TICKETS_ACCOUNT_URL)

        /** The transfer page of the order that holds the event's first transferable ticket (the screen's Transfer button). */
        fun transferPage(context: Context, pagerModel: TmxTicketsPagerModel): Intent {
            val ticket = pagerModel.transferableTickets.first()
            val order = pagerModel.getOrderDataList().firstOrNull { ticket in it.tickets }?.order
            val host = hostUrl(context)
            return TransferSellOrderHandlerImpl(host, host, pagerModel.eventSource ?: ticket.source)
                .transfer(context, pagerModel.eventId, pagerModel.getUniqueId(), order?.encodedOrderId ?: ticket.mOrderId)
        }

        fun openWebWithCookie(
            context: Context, cookieUrl: String, url: String, cookieName: String, eventId: String, eventSource: EventSource
        ): Intent = Intent(context, TransferSellOrdersWebView::class.java)
            .putExtra(EXTRA_URL, url)
            .putExtra(EXTRA_COOKIE_URL, cookieUrl)
            .putExtra(EXTRA_COOKIE_NAME, cookieName)
            .putExtra(EXTRA_EVENT_ID, eventId)
            .putExtra(EXTRA_EVENT_SOURCE, eventSource)
    }
}
