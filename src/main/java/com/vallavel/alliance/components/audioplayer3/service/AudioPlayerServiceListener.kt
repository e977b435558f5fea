/*
 * Wraps one ExoPlayer. Control calls go straight to the player, and player callbacks come back as
 * states on the shared flow. While the player plays, a task on the main looper repeats every
 * second to publish the position and ping tracking. onIsPlayingChanged starts and stops that loop,
 * and readiness publishes the duration once it is known.
 */
package com.vallavel.alliance.components.audioplayer3.service

import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.vallavel.alliance.components.audioplayer3.helpers.AudioDetails
import com.vallavel.alliance.components.audioplayer3.helpers.AudioTrackingHelper
import com.vallavel.alliance.data.models.content.Media
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Listens to the audio player and turns its events into [SimpleMediaState]s (playing, position
 * every second while playing, duration once ready; times in milliseconds), and reports what is
 * listened to through [AudioTrackingHelper].
 */
class AudioPlayerServiceListener(
    val player: ExoPlayer,
    private val states: MutableSharedFlow<SimpleMediaState>
) : Player.Listener {
    /**
     * Holds the last positive duration seen in STATE_READY; it stays null until the first one
     * arrives.
     */
    var duration: Long? = null
    var progress: Float? = null

    private val handler = Handler(Looper.getMainLooper())
    private val progressTask = object : Runnable {
        override fun run() {
            progress = player.currentPosition.toFloat()
            states.tryEmit(SimpleMediaState.Progress(progress ?: 0f))
            AudioTrackingHelper.ping(player.currentPosition)
            // The task re-posts itself, so the loop runs until removeCallbacks is called in
            // onIsPlayingChanged or release.
            handler.postDelayed(this, 1000)
        }
    }

    init {
        // Registers in the constructor, so callbacks start as soon as the object exists; release
        // removes the registration.
        player.addListener(this)
    }

    /** Replaces what plays with [mediaItem] and starts it. */
    fun addMediaItem(mediaItem: MediaItem, isLive: Boolean, audioDetails: AudioDetails, media: Media? = null) {
        // The live flag is written into the details before tracking is set up, so the tracker
        // receives details that already carry it.
        audioDetails.isLive = isLive
        AudioTrackingHelper.setupForMediaAndDetails(audioDetails, media, isLive)
        player.setMediaItem(mediaItem)
        player.prepare()
        player.play()
    }

    fun playPause() {
        if (player.isPlaying) player.pause() else player.play()
    }

    fun seekBy(offsetMs: Long) {
        // The target is clamped at zero: at 3 s, a 10 s backward skip seeks to 0 rather than -7 s.
        player.seekTo((player.currentPosition + offsetMs).coerceAtLeast(0L))
    }

    fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    fun release() {
        // Stops the loop first, so that no tick reads the player after it has been released.
        handler.removeCallbacks(progressTask)
        player.removeListener(this)
        player.release()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // A duration that is not positive sends nothing, so Ready is only ever emitted with a real
        // length.
        if (playbackState == Player.STATE_READY && player.duration > 0) {
            duration = player.duration
            states.tryEmit(SimpleMediaState.Ready(player.duration))
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        states.tryEmit(SimpleMediaState.Playing(isPlaying))
        AudioServiceManager.onPlayingChanged(isPlaying)
        // Removing before posting keeps at most one pending tick, even if playing is reported
        // twice in a row.
        handler.removeCallbacks(progressTask)
        if (isPlaying) handler.post(progressTask)
    }

    sealed class SimpleMediaState {
        data class Playing(val isPlaying: Boolean) : SimpleMediaState()
        data class Progress(val progress: Float) : SimpleMediaState()
        data class Ready(val duration: Long) : SimpleMediaState()
    }
}
