/*
 * Picks the page a web view fragment starts on from its arguments, falling back to the component's
 * web link. create wraps a given argument bundle.
 */
package com.vallavel.alliance.ui.fragments.webview

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * A partner's (outside) web page opened from a link: open_webview?link=... puts the page's address
 * in the "link" argument; without it the component's web link is opened.
 */
open class PartnerWebViewFragment : BaseWebviewFragment() {

    override fun loadComponentForWebView() {
        super.loadComponentForWebView()
        // Assigned after super, so this value replaces any the base set; an empty "link" is not
        // null and is used as it is, and with neither value mInitialUrl is null.
        mInitialUrl = arguments?.getString("link") ?: mWebviewComponent?.webLink
    }

    companion object {
        @JvmStatic
        fun create(args: Bundle = bundleOf()): PartnerWebViewFragment {
            return PartnerWebViewFragment().apply {
                arguments = args
            }
        }
    }
}
