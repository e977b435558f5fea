/*
 * Describes consumed media as an immutable TrackingAction, pairing descriptive labels and the
 * Media itself with playback counters.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.redux.state.TrackingContentType

/**
 * Descriptive fields default to null, but secondsConsumed and currentTime default to 0, so an
 * instance built without them reports no playback.
 */
data class MediaConsumedAnalyticsAction(
    val id: String? = null,
    val name: String? = null,
    val title: String? = null,
    val contentType: TrackingContentType? = null,
    val streamType: String? = null,
    val analyticsLabel1: String? = null,
    val analyticsLabel2: String? = null,
    val analyticsDetail: String? = null,
    val containerName: String? = null,
    val media: Media? = null,
    val secondsConsumed: Int = 0,
    val currentTime: Int = 0,
    val lastUpdatedEpoch: Long? = null
) : TrackingAction
