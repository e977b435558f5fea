// Stand-in for the in-venue web-ordering SDK (com.cynetor.vnwebsdk; the tree holds only its deep-link handler,
// and no registry serves it): it keeps the venue keys and the signed-in user, and opens the ordering pages of a
// product type in a web view (ui/VNWebViewActivity) at the URL of the string setting VN_WEB_URL, which points
// at this machine. There is no ordering backend: it issues no bearer token and sends no analytics.
package com.cynetor.vnwebsdk

import android.content.Context
import android.net.Uri
import android.view.View
import com.cynetor.vnwebsdk.deeplink.VNRVCDeepLinkHandler
import com.cynetor.vnwebsdk.models.User
import com.cynetor.vnwebsdk.protocol.VNAnalyticsInterface
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable

object CyneTorWeb {
    private const val PREFERENCES = "vnwebsdk"
    private const val ANALYTICS_ENABLED = "analytics_enabled"
    private val deepLinkHandlers: List<VNDeepLinkable> = listOf(VNRVCDeepLinkHandler())

    var privateKey: String? = null
        private set
    var organizationKey: String? = null
        private set
    var initializeKey: String? = null
        private set
    var currentUser: User? = null
        private set
    var analyticsListener: VNAnalyticsInterface? = null
        private set

    /** The venue's seat, which the ordering pages deliver to; the user has chosen none here. */
    val sectionRowSeat: String? = null
    val isExternalPaymentProcessor: Boolean = false

    fun setPrivateKeyString(key: String) {
        privateKey = key
    }

    fun initialize(organizationKey: String, initializeKey: String) {
        this.organizationKey = organizationKey
        this.initializeKey = initializeKey
    }

    fun setUser(user: User) {
        currentUser = user
    }

    fun logUserOut() {
        currentUser = null
    }

    /** No ordering backend issues a token here. */
    fun getBearerToken(context: Context): String? = null

    fun checkAnalyticsEnabledStatus(context: Context): Boolean =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(ANALYTICS_ENABLED, true)

    fun setAnalyticsEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(ANALYTICS_ENABLED, enabled).apply()
    }

    fun configureAnalytics(listener: VNAnalyticsInterface) {
        analyticsListener = listener
    }

    fun canHandleDeepLink(uri: Uri): Boolean = deepLinkHandlers.any { it.canHandleDeepLink(uri) }

    fun handleDeepLink(view: View, uri: Uri, context: Context) {
        deepLinkHandlers.firstOrNull { it.canHandleDeepLink(uri) }?.handleDeepLink(view, uri, context)
    }
}
