/*
 * Tracking action for a login, with an optional origin and name.
 */
package com.vallavel.alliance.sys.redux.actions

data class UserLoggedInAnalyticsAction(
    val cameFrom: String? = null,
    val name: String? = null
) : TrackingAction
