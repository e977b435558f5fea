/*
 * Wraps the player that the manager already built in a media session when the service is created,
 * hands that one session to every controller that connects, and releases it when the service is
 * destroyed.
 */
package com.vallavel.alliance.components.audioplayer3.service

import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

/** The media session service that shows the audio player of [AudioServiceManager] to the system. */
class AudioPlayerService : MediaSessionService() {
    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        // A session is built only if the manager holds a listener at creation time; otherwise
        // onGetSession returns null.
        AudioServiceManager.serviceListener?.player?.let {
            mediaSession = MediaSession.Builder(this, it).build()
        }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onDestroy() {
        mediaSession?.release()
        mediaSession = null
        super.onDestroy()
    }
}
