/*
 * Opens the sign-in page in a custom tab of one chosen browser. It also models the three outcomes
 * of looking for browsers: custom-tab browsers found, no browser at all, or only browsers without
 * custom-tab support.
 */
package com.dranotix.authenticationsdk.internal.customtabs

import android.content.Context
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/** Opens the sign-in page in a browser's custom tab. */
internal class ChromeCustomTabsClient {
    fun showLogin(context: Context, url: String, browserPackageName: String) {
        // setPackage pins the tab to the chosen browser; if that package cannot handle the intent,
        // launchUrl throws ActivityNotFoundException.
        CustomTabsIntent.Builder().build().apply { intent.setPackage(browserPackageName) }.launchUrl(context, Uri.parse(url))
    }
}

/** Which browsers the device has for the sign-in page. */
internal sealed class WebBrowserAppTypes {
    data class CustomTabCompatibleAppsAvailable(val packageNames: List<ResolveInfo>) : WebBrowserAppTypes()
    data object NoWebBrowserAppsAvailable : WebBrowserAppTypes()
    data object NoCustomTabCompatibleAppsAvailable : WebBrowserAppTypes()
}
