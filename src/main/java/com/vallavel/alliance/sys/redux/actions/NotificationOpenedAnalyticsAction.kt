/*
 * Tracking action for an opened notification, carrying its title and channel.
 */
package com.vallavel.alliance.sys.redux.actions

data class NotificationOpenedAnalyticsAction(
    val title: String? = null,
    val channel: String? = null
) : TrackingAction
