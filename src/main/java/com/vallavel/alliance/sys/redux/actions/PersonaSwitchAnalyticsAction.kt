/*
 * Tracking action carrying the name of the persona switched to.
 */
package com.vallavel.alliance.sys.redux.actions

data class PersonaSwitchAnalyticsAction(
    val persona: String?
) : TrackingAction
