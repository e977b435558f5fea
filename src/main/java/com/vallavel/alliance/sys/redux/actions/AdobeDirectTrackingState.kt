/*
 * Tracking action with the same nullable parameters and optional path.
 */
package com.vallavel.alliance.sys.redux.actions

data class AdobeDirectTrackingState(
    val params: Map<String, String>?,
    val path: String? = null
) : TrackingAction
