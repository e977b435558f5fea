/*
 * A single shared object that remembers the media now playing, its content type and caller-set
 * tracking names, and turns player and ad lifecycle calls into analytics actions sent through
 * dispatchMainThread on CoreModule.mainStore. Callers set state first with init and the update
 * methods, then report events. Each event method reads currentMedia at the moment it is called, so
 * events sent before init or after clear carry a null media and title. The ten-second consumption
 * report takes its media as an argument and reads only the content type and tracking name from the
 * shared state.
 */
package com.vallavel.alliance.sys.providers.analytics

import com.vallavel.alliance.components.videoplayer.data.MediaPlayerAdState
import com.vallavel.alliance.constants.MediaPlayerState
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.MediaConsumedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MediaStateUpdateAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingContentType

object MediaTracker {
    /**
     * Attached to every action this object sends. It starts as video, clear puts it back to video,
     * and init keeps it unchanged when no contentType is passed.
     */
    private var trackingContentType: TrackingContentType = TrackingContentType.video
    /**
     * Only onTenSecondsConsumed reads this. The lifecycle events use currentMedia's title instead.
     */
    private var currentTrackingName: String? = null
    private var currentParentComponentTrackingName: String? = null
    private var currentMedia: Media? = null

    /**
     * Called with no argument, this stores an empty string, not null. Only clear sets it back to
     * null.
     */
    fun updateTrackingName(trackingName: String? = "") {
        currentTrackingName = trackingName
    }

    fun updateCurrentParentComponentTrackingName(trackingName: String? = "") {
        currentParentComponentTrackingName = trackingName
    }

    /**
     * The contentType default reads the current field. So after init(contentType = X, media = a),
     * a later init(media = b) still reports X until clear runs.
     */
    fun init(
        contentType: TrackingContentType = this.trackingContentType,
        media: Media,
    ) {
        // Replaces the media that every later lifecycle and ad event reports. Nothing is
        // dispatched here.
        currentMedia = media
        trackingContentType = contentType
    }

    fun start() {
        // trackingName is taken from the media title, not from currentTrackingName. With no media
        // set, both trackingName and media are null.
        CoreModule.mainStore.dispatchMainThread(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                contentType = trackingContentType,
                eventType = MediaPlayerState.CONTENT_START,
            ),
        )
    }

    fun play() {
        CoreModule.mainStore.dispatchMainThread(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                contentType = trackingContentType,
                eventType = MediaPlayerState.CONTENT_PLAY,
            ),
        )
    }

    fun pause() {
        CoreModule.mainStore.dispatchMainThread(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                contentType = trackingContentType,
                eventType = MediaPlayerState.CONTENT_PAUSE,
            ),
        )
    }

    fun complete() {
        CoreModule.mainStore.dispatchMainThread(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                contentType = trackingContentType,
                eventType = MediaPlayerState.CONTENT_COMPLETE,
            ),
        )
    }

    fun end() {
        CoreModule.mainStore.dispatchMainThread(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                contentType = trackingContentType,
                eventType = MediaPlayerState.CONTENT_END,
            ),
        )
    }

    /**
     * Reports the media passed in rather than currentMedia, but the name set by
     * updateTrackingName. secondsConsumed is fixed at 10, so callers must call this once per ten
     * seconds played; 60 s played means six calls.
     */
    fun onTenSecondsConsumed(
        media: Media?,
        position: Int,
        lastUpdatedEpoch: Long? = null,
    ) {
        // id, title, stream type and the two labels all come from the media argument, so a null
        // media sends each of them as null. contentType is still read from the shared field.
        CoreModule.mainStore.dispatchMainThread(
            MediaConsumedAnalyticsAction(
                id = media?.analyticsId,
                name = currentTrackingName,
                title = media?.analyticsTitle,
                contentType = trackingContentType,
                streamType = media?.streamType,
                analyticsLabel1 = media?.analyticsLabel1,
                analyticsLabel2 = media?.analyticsLabel2,
                media = media,
                secondsConsumed = 10,
                currentTime = position,
                lastUpdatedEpoch = lastUpdatedEpoch,
            ),
        )
    }

    /**
     * Brings all four fields back to their starting values, the same as a fresh object.
     */
    fun clear() {
        currentTrackingName = null
        currentParentComponentTrackingName = null
        trackingContentType = TrackingContentType.video
        // After this, each event until the next init reports a null media and title.
        currentMedia = null
    }

    /**
     * Only adStart and adComplete attach the ad state. adPause and adPlaying send the action
     * without adData.
     */
    fun adStart(adState: MediaPlayerAdState) {
        CoreModule.mainStore.dispatchMainThread(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                contentType = trackingContentType,
                eventType = MediaPlayerState.AD_STARTED,
                adData = adState,
            ),
        )
    }

    fun adPause() {
        CoreModule.mainStore.dispatchMainThread(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                contentType = trackingContentType,
                eventType = MediaPlayerState.AD_PAUSED,
            ),
        )
    }

    fun adPlaying() {
        CoreModule.mainStore.dispatchMainThread(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                contentType = trackingContentType,
                eventType = MediaPlayerState.AD_PLAYING,
            ),
        )
    }

    fun adComplete(adState: MediaPlayerAdState) {
        CoreModule.mainStore.dispatchMainThread(
            MediaStateUpdateAnalyticsAction(
                trackingName = currentMedia?.title,
                media = currentMedia,
                contentType = trackingContentType,
                eventType = MediaPlayerState.AD_COMPLETE,
                adData = adState,
            ),
        )
    }
}
