/*
 * Every constructor wires the bridge the same way. A WebViewConnection gets a lenient Jackson
 * mapper and this view as its executor, JavaScript is turned on, and a page-visible object named
 * nativebridge hands each posted string to the connection. Replies go back through
 * executeJavascript.
 */
package com.vallavel.alliance.ui.views.nativebridge

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

/**
 * A web view whose page talks to the app over [connection]: the page posts a JSON message
 * `{"topic": ..., "data": ...}` through `window.nativebridge.postMessage(text)`, the app answers with a
 * `nativebridge` event on the page's window.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
open class NativeBridgeWebView : WebView, JavascriptExecutor {

    var connection: WebViewConnection? = null

    constructor(context: Context) : super(context) { initBridge() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initBridge() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initBridge() }

    private fun initBridge() {
        // Unknown JSON properties are skipped and objects with no properties still serialize, so
        // extra fields from a page do not fail parsing.
        val mapper = jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
        val bridge = WebViewConnection(mapper, this)
        connection = bridge
        settings.javaScriptEnabled = true
        addJavascriptInterface(object {
            @JavascriptInterface
            fun postMessage(payload: String) {
                // JavaScript interface methods are called on a WebView background thread, so the
                // message is posted to the UI thread; connection is read there, so a replacement
                // set later is the one used.
                post { connection?.receive(payload) }
            }
        }, "nativebridge")
    }

    override fun executeJavascript(js: String) {
        // The script text is handed to loadUrl on the UI thread, whichever thread calls this.
        post { loadUrl(js) }
    }
}
