/*
 * Tracking action with a nullable event name and string parameters.
 */
package com.vallavel.alliance.sys.redux.actions

data class FanCatchTrackingAction(
    val eventName: String?,
    val params: Map<String, String>?
) : TrackingAction
