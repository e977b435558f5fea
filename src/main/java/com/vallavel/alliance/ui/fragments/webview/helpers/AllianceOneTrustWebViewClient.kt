package com.vallavel.alliance.ui.fragments.webview.helpers

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.ui.views.widgets.AllianceViewPager

/**
 * Web client that pushes the current privacy consent script into the page on top of the base
 * routing rules.
 */
open class AllianceOneTrustWebViewClient(
    forceOutOfApp: Boolean = false,
    showBrowserBar: Boolean = false,
    viewPager: AllianceViewPager? = null,
    hasUpNavigation: Boolean = false,
    trackingName: String? = null
) : AllianceWebViewClient(forceOutOfApp, showBrowserBar, viewPager, hasUpNavigation, trackingName) {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Consent is injected on every page start, before the base client handles the event.
        sendConsentToWebView(view)
        super.onPageStarted(view, url, favicon)
    }

    /**
     * Checks run in the same order as in the base client: tab switch, pop out, internal browser,
     * then stay in this webview.
     */
    override fun allianceShouldOverrideUrlLoading(view: WebView, uri: Uri, isRedirect: Boolean): Boolean {
        return when {
            mViewPager?.shouldSwitchTabsToUri(uri) == true -> {
                // Stop the current webview loading
                view.stopLoading()
                mViewPager.setToUriPosition(uri)
                true
            }
            shouldAlwaysPopOut(view.context, uri, isRedirect) -> {
                // Stop the current webview loading
                view.stopLoading()
                sendExternalIntent(view.context, uri)
                true
            }
            shouldAlwaysPopInternalBrowser(view, uri, isRedirect) -> {
                // Stop the current webview loading
                view.stopLoading()
                // Pop open a new webview activity with a new webview so the current webview does not lose it's
                // current webpage.
                launchWebviewIntent(view.context, uri)
                true
            }
            else -> {
                // Keep going, we have allowed the webview to take back control so just return false.
                if (shouldAlwaysKeepInternal(view.context, uri, isRedirect)) {
                    // A page kept in this webview gets the consent script again. By default that
                    // is whenever this client does not force links out of the app.
                    sendConsentToWebView(view)
                }
                false
            }
        }
    }

    private fun sendConsentToWebView(view: WebView?) {
        val privacyString = AlliancePrivacyUtil.getPrivacyString()
        // The privacy string runs as script in the current page. No result callback is passed, so
        // the outcome is not observed.
        view?.evaluateJavascript("javascript:$privacyString", null)
    }
}
