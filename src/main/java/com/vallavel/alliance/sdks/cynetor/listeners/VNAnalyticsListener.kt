/*
 * Adapts the ordering SDK's analytics callback to the app's store.
 */
package com.vallavel.alliance.sdks.cynetor.listeners

import com.cynetor.vnwebsdk.protocol.VNAnalyticsInterface
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.EventTrackingAction

/** Hands the ordering pages' analytics events to the store as the "cynetor" partner's events. */
class VNAnalyticsListener : VNAnalyticsInterface {
    override fun onEvent(name: String, params: Map<String, String>) {
        // Name and params pass through unchanged; only the partner tag "cynetor" is added, and the
        // dispatch goes through dispatchMainThread.
        CoreModule.mainStore.dispatchMainThread(EventTrackingAction(name, "cynetor", params))
    }
}
