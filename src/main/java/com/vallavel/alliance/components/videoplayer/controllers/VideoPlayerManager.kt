package com.vallavel.alliance.components.videoplayer.controllers

import android.app.Activity
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

/**
 * Plays one video ([videoWrapper]) in the player of [playerView]: builds its media source, keeps the
 * saved position and the pre-roll ad tag and callback. No ad SDK is in the build, so no pre-roll is
 * loaded: the content plays as a plain media source, and the controller starts tracking it at once.
 */
class VideoPlayerManager(
    private val activity: Activity,
    val playerView: PlayerView,
    val videoWrapper: VideoDetails,
    private val dataSourceFactory: DataSource.Factory,
    private val trackSelector: DefaultTrackSelector
) {
    var adProgress: VideoProgressUpdate? = null
    private var adTag: DataSpec? = null
    private var adCallback: VideoAdPlayer.VideoAdPlayerCallback? = null
    private var mediaSource: MediaSource? = null
    private var savedPosition: Long = 0L
    private val listeners = mutableListOf<Player.Listener>()

    private val player: Player? get() = playerView.player

    fun registerEventListener(listener: Player.Listener) {
        listeners.add(listener)
        player?.addListener(listener)
    }

    fun setAdsLoader(adTagDataSpec: DataSpec?, callback: VideoAdPlayer.VideoAdPlayerCallback?) {
        adTag = adTagDataSpec
        adCallback = callback
    }

    fun getCurrentMediaSource(): MediaSource? = mediaSource

    fun play() {
        val url = videoWrapper.url ?: return
        val exoPlayer = player as? androidx.media3.exoplayer.ExoPlayer ?: return
        val source = DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)))
        mediaSource = source
        exoPlayer.setMediaSource(source, savedPosition)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    fun resume() {
        player?.play()
    }

    fun pause() {
        player?.let { saveCurrentPosition(it.currentPosition) }
        player?.pause()
    }

    fun stop() {
        player?.let { saveCurrentPosition(it.currentPosition) }
        player?.stop()
    }

    /** Detaches this manager from the player (listeners, item, position). */
    fun clear() {
        listeners.forEach { player?.removeListener(it) }
        listeners.clear()
        player?.stop()
        player?.clearMediaItems()
        mediaSource = null
        savedPosition = 0L
        adProgress = null
    }

    fun finished() {
        savedPosition = 0L
        player?.stop()
    }

    fun getPosition(): Long = player?.currentPosition ?: savedPosition

    fun saveCurrentPosition(position: Long) {
        savedPosition = position
    }

    fun seek(position: Long) {
        saveCurrentPosition(position)
        player?.seekTo(position)
    }
}
