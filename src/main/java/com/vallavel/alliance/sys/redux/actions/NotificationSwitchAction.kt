/*
 * Tracking action for a notification toggle: id, title and the opt-in choice.
 */
package com.vallavel.alliance.sys.redux.actions

data class NotificationSwitchAction(
    val id: String?,
    val title: String?,
    val optIn: Boolean?
) : TrackingAction
