package com.vallavel.alliance.sys.redux.state

/**
 * Constant names are lowercase: analytics event names embed them as written.
 */
enum class TrackingContentType {
    video,
    article,
    audio,
    gallery,
    photo,
    game,
    player
}
