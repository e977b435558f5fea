// Stand-in for the web-ordering SDK's page screen (see ../CyneTorWeb.kt): a web view on the page's URL.
package com.cynetor.vnwebsdk.ui

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

class VNWebViewActivity : Activity() {
    lateinit var webView: WebView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
        }
        setContentView(webView)
        val token = intent.getStringExtra(BEARER_TOKEN)
        val headers = if (token != null) mapOf("Authorization" to "Bearer $token") else emptyMap()
        intent.getStringExtra(URL)?.let { webView.loadUrl(it, headers) }
    }

    companion object {
        const val URL = "vn_url"
        const val BEARER_TOKEN = "vn_bearer_token"
    }
}
