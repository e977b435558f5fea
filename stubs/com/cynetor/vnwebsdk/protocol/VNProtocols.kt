// Stand-in for the web-ordering SDK's callback types (see ../CyneTorWeb.kt).
package com.cynetor.vnwebsdk.protocol

import android.content.Context
import android.net.Uri
import android.view.View
import com.cynetor.vnwebsdk.types.VNWebPageType

/** The screen that hosts the ordering pages, told when they close. */
interface VNNavigationControllerInterface {
    fun vnFinish()
    fun vnFinish(pageType: VNWebPageType, originClass: String)
    fun vnDidDismissWebView(pageType: VNWebPageType)
}

/** A handler of one kind of ordering deep link. */
interface VNDeepLinkable {
    fun canHandleDeepLink(uri: Uri): Boolean
    fun handleDeepLink(view: View, uri: Uri, context: Context)
}

/** Receives the ordering pages' analytics events. */
interface VNAnalyticsInterface {
    fun onEvent(name: String, params: Map<String, String>)
}
