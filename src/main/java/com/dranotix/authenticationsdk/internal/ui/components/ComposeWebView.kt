/*
 * Hosts an Android WebView inside Compose through AndroidView. It loads url once the view is
 * built, lets web links load in place, and routes every other scheme to the app itself.
 */
package com.dranotix.authenticationsdk.internal.ui.components

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView

/** The sign-in page in a web view; its redirect to the app's scheme is handed to the app as a link. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun ComposeWebView(context: Context, url: String, forceNewSession: Boolean) {
    // When forceNewSession is set, cookies are cleared before the WebView is built, so the page
    // starts without a stored session.
    AndroidView(factory = {
        if (forceNewSession) CookieManager.getInstance().removeAllCookies(null)
        WebView(it).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val uri = request.url
                    // Returning false lets the WebView load http and https pages itself.
                    if (uri.scheme == "http" || uri.scheme == "https") return false
                    try {
                        // Other schemes go out as a VIEW intent limited to this app's package, so
                        // the redirect reaches the app's own activity and no other app.
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName))
                    } catch (e: ActivityNotFoundException) {
                    }
                    // The navigation is dropped even when no activity took the link, so the
                    // WebView never tries to load a custom scheme.
                    return true
                }
            }
            loadUrl(url)
        }
    })
}
