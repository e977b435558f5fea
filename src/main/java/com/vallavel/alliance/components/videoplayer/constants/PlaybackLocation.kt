package com.vallavel.alliance.components.videoplayer.constants

/** Where the video plays: on this device or on a cast receiver. */
enum class PlaybackLocation {
    LOCAL,
    REMOTE
}
