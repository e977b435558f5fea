/*
 * Tracking action for a clicked item: its name and one analytics label.
 */
package com.vallavel.alliance.sys.redux.actions

data class ItemClickedAnalyticsAction(
    val name: String? = null,
    val analyticsLabel1: String? = null
) : TrackingAction
