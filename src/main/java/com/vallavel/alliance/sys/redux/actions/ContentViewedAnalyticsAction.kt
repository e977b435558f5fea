/*
 * Bundles what is known about one content view into a single immutable value that is typed as a
 * TrackingAction.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.redux.state.TrackingContentType

/**
 * Every one of the eleven properties defaults to null, so callers pass only the values they have,
 * by name.
 */
data class ContentViewedAnalyticsAction(
    val id: String? = null,
    val screenName: String? = null,
    val title: String? = null,
    val contentType: TrackingContentType? = null,
    val streamType: String? = null,
    val component: Component? = null,
    val contentItem: IContent? = null,
    val analyticsLabel1: String? = null,
    val analyticsLabel2: String? = null,
    val analyticsDetail: String? = null,
    val containerName: String? = null
): TrackingAction
