/*
 * Holds the details of one partner click as an immutable data-class value that implements
 * TrackingAction, so it can go wherever a TrackingAction is expected.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.configuration.Component

/**
 * Every property is nullable, but campaignTitle, screenName, name, analyticsLabel1 and partner
 * have no default, so callers must pass them, even if only as null.
 */
data class PartnerClickedAnalyticsAction(val campaignTitle: String?,
                          val screenName: String?,
                          val name: String?,
                          val analyticsLabel1: String?,
                          val analyticsDetail: String? = null,
                          val containerName: String? = null,
                          val partner: String?,
                          val component: Component? = null): TrackingAction
