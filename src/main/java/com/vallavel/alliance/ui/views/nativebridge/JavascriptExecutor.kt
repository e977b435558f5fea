/*
 * Lets the bridge send script to the page without holding the web view.
 */
package com.vallavel.alliance.ui.views.nativebridge

/** Runs a script in the page that a [WebViewConnection] talks to. */
interface JavascriptExecutor {
    fun executeJavascript(js: String)
}
