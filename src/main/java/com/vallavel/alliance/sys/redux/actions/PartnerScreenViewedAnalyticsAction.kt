/*
 * Records a partner screen view as a data-class TrackingAction, with the screen, campaign, label
 * and partner fields.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.configuration.Component

/**
 * partner comes after defaulted parameters and has no default, so a caller who skips those
 * defaults must pass partner by name.
 */
data class PartnerScreenViewedAnalyticsAction(val campaignTitle: String?,
                               val screenName: String?,
                               val analyticsLabel1: String?,
                               val analyticsDetail: String? = null,
                               val containerName: String? = null,
                               val component: Component? = null, val partner: String?): TrackingAction
