/*
 * Bridges the ticketing SDK's listener interfaces to the app. Sharing and analytics callbacks all
 * go to TMTicketsAnalyticsHelper, each under a fixed action name with a small payload. The
 * purchase close is handed back to the screen through a callback.
 */
package com.vallavel.alliance.sdks.ticketmaster2.listeners

import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity
import com.dranotix.prepurchase.listener.TMPrePurchaseAnalyticsListener
import com.dranotix.prepurchase.listener.TMPrePurchaseSharingListener
import com.dranotix.prepurchase.listener.TMPrePurchaseWebAnalyticsListener
import com.dranotix.purchase.TMPurchaseNavigationListener
import com.dranotix.purchase.TMPurchaseUserAnalyticsListener
import com.vallavel.alliance.sdks.ticketmaster2.helpers.TMTicketsAnalyticsHelper

/** The pre-purchase page's share: logged for the app's analytics. */
class AlliancePrePurchaseSharingListener : TMPrePurchaseSharingListener {
    override fun onShare(entity: DiscoveryAbstractEntity?, url: String?) =
        TMTicketsAnalyticsHelper.onTicketsAnalyticsAction("prepurchase_share", mapOf("id" to entity?.id, "url" to url))
}

/**
 * Logs the page name itself as the payload rather than inside a map.
 */
class AlliancePrePurchaseAnalyticsListener : TMPrePurchaseAnalyticsListener {
    override fun onPageViewed(pageName: String?) = TMTicketsAnalyticsHelper.onTicketsAnalyticsAction("prepurchase_page", pageName)
}

/**
 * Uses the SDK's own event name as the action, so these entries have no fixed name; a null name
 * appears as "null" in the log message.
 */
class AlliancePrePurchaseWebAnalyticsListener : TMPrePurchaseWebAnalyticsListener {
    override fun onWebAnalyticsEvent(name: String?, data: Map<String, Any?>?) = TMTicketsAnalyticsHelper.onTicketsAnalyticsAction(name, data)
}

/** The purchase page's close: [onFinish] (the activity finishes). */
class AlliancePurchaseNavigationListener(private val onFinish: () -> Unit) : TMPurchaseNavigationListener {
    override fun onPurchaseClosed() = onFinish()
}

/** The purchase page's views, logged with where the purchase started. */
class AlliancePurchaseUserAnalyticsListener(private val cameFrom: String?) : TMPurchaseUserAnalyticsListener {
    /**
     * cameFrom is fixed when the listener is built, so every view logged by one listener carries
     * the same origin.
     */
    override fun onPurchaseScreenViewed(eventId: String?) =
        TMTicketsAnalyticsHelper.onTicketsAnalyticsAction("purchase_page", mapOf("event_id" to eventId, "came_from" to cameFrom))
}
