/*
 * Tracking action for a media player update: the tracking name, the media, its analytics content
 * type (see TrackingContentType.from), the player event and the ad state. Every field is optional.
 */
package com.vallavel.alliance.sys.redux.actions

import com.vallavel.alliance.components.videoplayer.data.MediaPlayerAdState
import com.vallavel.alliance.constants.MediaPlayerState
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.redux.state.TrackingContentType

data class MediaStateUpdateAnalyticsAction(
    val trackingName: String? = null,
    val media: Media? = null,
    val contentType: TrackingContentType? = null,
    val eventType: MediaPlayerState? = null,
    val adData: MediaPlayerAdState? = null
) : TrackingAction
