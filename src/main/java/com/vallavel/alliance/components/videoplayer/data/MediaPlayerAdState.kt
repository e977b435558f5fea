package com.vallavel.alliance.components.videoplayer.data

/** The ad that plays before or inside a video, for media analytics (durations in seconds). */
data class MediaPlayerAdState(
    val adName: String?,
    val adUrl: String?,
    val duration: Long?,
    val currentPosition: Long?
)
