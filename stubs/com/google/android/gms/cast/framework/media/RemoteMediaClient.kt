// Stand-in for the Cast SDK (com.google.android.gms:play-services-cast-framework, not served by Maven Central):
// the media client of a cast session: loads media on the receiver, plays, pauses, reports progress.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.MediaLoadRequestData

open class RemoteMediaClient {
    fun interface ProgressListener {
        fun onProgressUpdated(progressMs: Long, durationMs: Long)
    }

    var loaded: MediaLoadRequestData? = null
        private set
    var isPlaying: Boolean = false
        private set
    private val progressListeners = mutableListOf<ProgressListener>()

    fun load(request: MediaLoadRequestData) {
        loaded = request
        isPlaying = request.autoplay
        progressListeners.forEach { it.onProgressUpdated(request.currentTime, 0L) }
    }

    fun play() {
        isPlaying = true
    }

    fun pause() {
        isPlaying = false
    }

    /**
     * Here periodMs is ignored and listeners hear once per load, with duration 0, not every
     * periodMs as in the Cast SDK.
     */
    fun addProgressListener(listener: ProgressListener, periodMs: Long): Boolean = progressListeners.add(listener)
}
