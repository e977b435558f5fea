/*
 * Holds, for the whole process, the single player listener and the item it plays.
 * startServiceIfNeeded builds the player, wraps it in the listener and only then starts the
 * session service, whose onCreate reads that listener, so this order matters. releaseService tears
 * both down and clears the item. State reaches the UI through a replaying flow of player states
 * and through a LiveData that says whether audio is playing.
 */
package com.vallavel.alliance.components.audioplayer3.service

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.vallavel.alliance.components.audioplayer3.helpers.AudioDetails
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Media
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Owns the one audio player of the app (it lives on while other screens show, so audio goes on in
 * the background) and the media session service that shows it to the system.
 */
object AudioServiceManager {
    /** What plays now: its details, its media object and the component it was started from. */
    class CurrentAudioItem {
        /**
         * Written by callers and cleared by releaseService; isLive reads its flag.
         */
        var audioDetails: AudioDetails? = null
        var currentAudioObject: Media? = null
            private set
        var audioComponent: Component? = null
            private set

        fun setCurrentAudioObject(media: Media?) {
            currentAudioObject = media
        }

        fun setAudioComponent(component: Component?) {
            audioComponent = component
        }
    }

    /**
     * JvmName stops this getter from clashing with getCurrentAudioItem(), which would otherwise
     * have the same JVM signature.
     */
    @get:JvmName("currentAudioItem")
    val currentAudioItem = CurrentAudioItem()

    fun getCurrentAudioItem(): CurrentAudioItem = currentAudioItem

    /**
     * A non-null value means the player exists; startServiceIfNeeded uses this as its guard
     * against building a second player.
     */
    var serviceListener: AudioPlayerServiceListener? = null
        private set

    /**
     * replay = 1 gives a new collector the latest state at once. The 16 extra slots with
     * DROP_OLDEST mean tryEmit never fails, so a slow collector loses old progress ticks instead
     * of holding up the player.
     */
    private val states = MutableSharedFlow<AudioPlayerServiceListener.SimpleMediaState>(
        replay = 1, extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val simpleMediaState: Flow<AudioPlayerServiceListener.SimpleMediaState> = states

    private val audioPlaying = MutableLiveData(false)

    fun isAudioPlaying(): LiveData<Boolean> = audioPlaying

    internal fun onPlayingChanged(isPlaying: Boolean) {
        // LiveData.setValue must run on the main thread, so callers must already be on it.
        audioPlaying.value = isPlaying
    }

    fun startServiceIfNeeded(context: Context?) {
        // A null context or an existing listener makes this a no-op, so repeated calls keep
        // reusing the one player.
        if (context == null || serviceListener != null) return
        val appContext = context.applicationContext
        // The player is built on the application context, so it holds no reference to an activity.
        val player = ExoPlayer.Builder(appContext).build()
        // Passing true lets the player handle audio focus itself, for example pausing when another
        // app takes focus.
        player.setAudioAttributes(
            AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
            true
        )
        serviceListener = AudioPlayerServiceListener(player, states)
        // Started after serviceListener is assigned, because AudioPlayerService.onCreate reads it
        // to build the session.
        appContext.startService(Intent(appContext, AudioPlayerService::class.java))
    }

    fun releaseService(context: Context?) {
        serviceListener?.release()
        serviceListener = null
        // Set by hand because the listener was removed before release, so no further playing
        // change will arrive.
        audioPlaying.value = false
        currentAudioItem.audioDetails = null
        currentAudioItem.setCurrentAudioObject(null)
        context?.applicationContext?.let { it.stopService(Intent(it, AudioPlayerService::class.java)) }
    }

    /**
     * This JvmName, like the one on isLive below, avoids a clash with the same-named function that
     * follows it.
     */
    @get:JvmName("isPlayerPlayingNow")
    val isPlayerPlaying: Boolean
        get() = serviceListener?.player?.isPlaying == true

    fun isPlayerPlaying(): Boolean = isPlayerPlaying

    /** A player holds an item (playing or paused). */
    fun isPlayerReady(): Boolean = (serviceListener?.player?.mediaItemCount ?: 0) > 0

    @get:JvmName("isLiveNow")
    val isLive: Boolean
        get() = currentAudioItem.audioDetails?.isLive == true

    fun isLive(): Boolean = isLive

    /** Stops the audio (another player takes over); the item stays for a later resume. */
    fun forceStopAudio() {
        // Only pauses: the listener, session and item all remain, so isPlayerReady still returns
        // true.
        serviceListener?.player?.pause()
    }
}
