/*
 * Names the playback states for content and for ads as separate constants.
 */
package com.vallavel.alliance.constants

enum class MediaPlayerState {
    CONTENT_START,
    CONTENT_PLAY,
    CONTENT_PAUSE,
    CONTENT_COMPLETE,
    CONTENT_END,
    AD_LOADING,
    AD_STARTED,
    AD_PAUSED,
    AD_PLAYING,
    AD_COMPLETE
}
