/*
 * Tracking action that carries raw string parameters and an optional path.
 */
package com.vallavel.alliance.sys.redux.actions

data class AdobeDirectTrackingAction(
    val params: Map<String, String>?,
    val path: String? = null
) : TrackingAction
