/*
 * Records a generic screen view as a data-class TrackingAction whose every property is optional.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.configuration.Component

/**
 * Every parameter has a default, so ScreenViewedAnalyticsAction() is valid, with all fields null
 * and isAdobeTrackingOnly false; isAdobeTrackingOnly is the only var, so it can change after
 * construction, and equals and hashCode follow the changed value.
 */
data class ScreenViewedAnalyticsAction(val id: String? = null,
                               val screenName: String? = null,
                               val title: String? = null,
                               val analyticsLabel1: String? = null,
                               val analyticsDetail: String? = null,
                               val containerName: String? = null,
                               val component: Component? = null,
                               var isAdobeTrackingOnly: Boolean? = false): TrackingAction
