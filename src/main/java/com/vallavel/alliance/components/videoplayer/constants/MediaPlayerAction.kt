package com.vallavel.alliance.components.videoplayer.constants

/** The broadcast that the picture-in-picture play/pause action sends, and its extra (1 play, 2 pause). */
object MediaPlayerAction {
    const val playPauseControl = "com.vallavel.alliance.videoplayer.PLAY_PAUSE_CONTROL"
    const val playPauseControlType = "play_pause_control_type"
}
