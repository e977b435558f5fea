// Stand-in for the pre-purchase SDK's listener interfaces (see TMPrePurchase.kt).
package com.dranotix.prepurchase.listener

import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity
import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.prepurchase.data.Location
import com.dranotix.prepurchase.internal.UpdateLocationInfo

interface TMPrePurchaseNavigationListener {
    fun onDidRequestNativeLocationSelector()
    fun onPrePurchaseBackPressed()
    fun onDidRequestCurrentLocation(globalMarketDomain: TMMarketDomain?, completion: (Location) -> Unit)
    fun onDidUpdateCurrentLocation(globalMarketDomain: TMMarketDomain?, location: Location)
    fun updateCurrentLocation(updateLocationInfo: (UpdateLocationInfo) -> Unit)
    fun openEventDetailsPage(abstractEntity: DiscoveryAbstractEntity?, event: DiscoveryEvent)
    fun onPrePurchaseClosed()
}

interface TMPrePurchaseSharingListener {
    fun onShare(entity: DiscoveryAbstractEntity?, url: String?) {}
}

interface TMPrePurchaseAnalyticsListener {
    fun onPageViewed(pageName: String?) {}
}

interface TMPrePurchaseWebAnalyticsListener {
    fun onWebAnalyticsEvent(name: String?, data: Map<String, Any?>?) {}
}
