package com.vallavel.alliance.components.videoplayer.interfaces

/** Told when the content of a video has played to its end. */
interface VideoFinishedListener {
    fun onVideoFinished()
}
