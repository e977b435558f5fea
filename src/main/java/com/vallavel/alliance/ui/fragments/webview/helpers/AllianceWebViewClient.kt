package com.vallavel.alliance.ui.fragments.webview.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.forceClicksOutOfApp
import com.vallavel.alliance.sys.providers.isModalDeeplink
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.views.widgets.AllianceViewPager

/**
 * Routes links tapped in a webview to a view pager tab, an external app, a new internal webview
 * screen or the current webview.
 */
open class AllianceWebViewClient(
    forceOutOfApp: Boolean = false,
    showBrowserBar: Boolean = false,
    viewPager: AllianceViewPager? = null,
    hasUpNavigation: Boolean = false,
    trackingName: String? = null
) : WebViewClient() {
    protected val mForceOutOfApp = forceOutOfApp
    protected val mShowBrowserBar = showBrowserBar
    protected val mViewPager = viewPager
    protected val mHasUpNavigation = hasUpNavigation
    protected val mTrackingName = trackingName

    /**
     * This version of the method we need to override for older API's so we keep it around and just
     * jump into our own allianceShouldOverrideUrl so all the logic is in one spot.
     */
    @Deprecated("This method is no longer being used in Android 7+")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // The legacy callback carries no redirect flag, so every url is treated as a user
        // navigation and the pop-out rules apply to it.
        return allianceShouldOverrideUrlLoading(view, Uri.parse(url))
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return allianceShouldOverrideUrlLoading(view, request.url, request.isRedirect)
    }

    open fun allianceShouldOverrideUrlLoading(view: WebView, uri: Uri): Boolean {
        return allianceShouldOverrideUrlLoading(view, uri, false)
    }

    /**
     * This version of the method allows our webclient to jump to an internal screen when we get internal intents.
     * It also allows us to place and control whether we launch external webpages inside our webview or in another app.
     *
     * @param view the webview for the current page.
     * @param uri the uri actually being loaded in the webview.
     * @return boolean value if the Webview loading process should continue or not.
     *
     * TRUE: Stop loading inside the webview. Do some special handling to propel the deeplink correctly into the phone.
     * FALSE: Keep loading inside the Webview and allow the Webview to decide how to handle it.
     */
    open fun allianceShouldOverrideUrlLoading(view: WebView, uri: Uri, isRedirect: Boolean): Boolean {
        return when {
            // Tab switching is checked first, so a uri that maps to a pager tab never leaves the
            // app even if another rule would send it out.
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
                shouldAlwaysKeepInternal(view.context, uri, isRedirect)
                false
            }
        }
    }

    /**
     * Whether a non-redirect uri should be handed to the system: internal and Rover schemes,
     * tel:, mailto:, sms:, smsto:, intent:, links forced out of the app, and any non-modal link
     * when this client forces everything out of the app.
     */
    open fun shouldAlwaysPopOut(context: Context?, uri: Uri, isRedirect: Boolean): Boolean {
        // Redirects never pop out and are left to the webview. A null context also keeps the link
        // inside.
        return context != null && !isRedirect &&
                (
                        uri.scheme == context.getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME) ||
                                uri.scheme == ResourceProvider.getString("ROVER_URL_SCHEME", "rv-ignore") ||
                                uri.scheme == "tel" ||
                                uri.scheme == "mailto" ||
                                uri.scheme == "sms" ||
                                uri.scheme == "smsto" ||
                                uri.scheme == "intent" ||
                                uri.forceClicksOutOfApp() ||
                                (!uri.isModalDeeplink && mForceOutOfApp)
                        )
    }

    /**
     * The default action is to keep the link internal unless this client forces links out of the app.
     */
    open fun shouldAlwaysKeepInternal(context: Context?, uri: Uri, isRedirect: Boolean): Boolean {
        // Only the force-out-of-app flag decides this. The uri, context and redirect arguments are
        // ignored.
        return !mForceOutOfApp
    }

    /**
     * Whether a non-redirect uri should open in a new internal webview screen: modal deeplinks always do,
     * other links do unless they are the current page, belong to a host kept in the current webview,
     * or this webview shows a browser bar or has up navigation.
     */
    open fun shouldAlwaysPopInternalBrowser(view: WebView, uri: Uri, isRedirect: Boolean): Boolean {
        // Host checks are substring matches, so any host containing youtube, such as
        // m.youtube.com, stays in this webview. A uri with no host never matches them. A null view
        // url never equals the uri, so that page counts as a different page.
        return !isRedirect && (uri.isModalDeeplink || (
                !view.url.equals(uri.toString())
                        && uri.host?.contains("alliance") != true
                        && uri.host?.contains("adeptfeeds") != true
                        && uri.host?.contains("fanreachdata") != true
                        && uri.host?.contains("youtube") != true
                        && uri.host?.contains("ticketmaster") != true
                        && !mShowBrowserBar
                        && !mHasUpNavigation
                ))
    }

    open fun sendExternalIntent(context: Context, uri: Uri) {
        // Parameter placeholders are resolved only when the uri string contains any.
        var finalUri = if (ReflectionUtil.needToResolveParameters(uri.toString()).first) UriProvider.parseUri(uri) else uri
        val host = uri.host ?: ""

        // Links to non top-level components are marked as details and carry this client's tracking
        // name as their parent.
        if (uri.scheme == ResourceProvider.getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME) &&
            !isComponentTopLevel(host, uri)
        ) {
            // Links to non top-level components are opened as details of the current component.
            finalUri = UriProvider.addIsDetailQueryParam(finalUri)
            finalUri = UriProvider.addParentComponentTrackingNameQueryParam(finalUri, mTrackingName)
        }
        PackageUtils.safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, finalUri))
    }

    open fun launchWebviewIntent(context: Context, uri: Uri) {
        var finalUri: Uri = UriProvider.createOpenWebviewDeeplink(uri)
        val host = uri.host ?: ""

        // The top-level check uses the original uri, not the open-webview deeplink wrapping it.
        if (!isComponentTopLevel(host, uri)) {
            finalUri = UriProvider.addParentComponentTrackingNameQueryParam(finalUri, mTrackingName)
        }

        context.startActivity(Intent(Intent.ACTION_VIEW, finalUri))
    }

    private fun isComponentTopLevel(host: String, uri: Uri): Boolean {
        val topLevelComponents = AppPersonaProvider.currentPersona.menuComponentLookupKeys

        // If it is open_webview then also check the component_lookup_key query param
        return if (host == "open_webview" ||
            host == "open_alliance_webview") {
            (topLevelComponents.contains(uri.getQueryParameter("component_lookup_key")) ||
            topLevelComponents.contains(uri.getQueryParameter("link")))
        } else {
            // Any other host is the lookup key itself. A uri whose host is schedule is top level
            // only if schedule is a menu lookup key.
            topLevelComponents.contains(host)
        }
    }
}
