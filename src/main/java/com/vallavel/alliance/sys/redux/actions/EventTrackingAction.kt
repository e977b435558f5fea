/*
 * Named tracking event with an optional partner and optional string parameters.
 */
package com.vallavel.alliance.sys.redux.actions

data class EventTrackingAction(
    val eventName: String?,
    val partner: String? = null,
    val params: Map<String, String>? = null
) : TrackingAction
