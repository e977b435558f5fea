/*
 * Holds optional share details as a TrackingAction; each field defaults to null, so a dispatcher
 * sets only what it knows.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.sys.redux.state.TrackingContentType

data class ShareAnalyticsAction (
    val name: String? = null,
    val title: String? = null,
    val id: String? = null,
    val contentType: TrackingContentType? = null,
    val analyticsDetail: String? = null,
    val containerName: String? = null
) : TrackingAction
