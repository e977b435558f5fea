/*
 * Forwards the app's tracking state from the redux store to Adobe Media Analytics. start()
 * subscribes to changes in trackingState and creates the single shared MediaTracker. Each state
 * that has an event and a source goes one of two ways. Media-state updates become session, play,
 * pause, completion and ad calls. Consumption updates move the playhead. Session and ad metadata
 * come from a JSON template in a component's configuration, filled in from the current user and
 * the media item. Events that arrive while mediaTracker is null are dropped, because every tracker
 * call is null-safe.
 */
package com.vallavel.alliance.sdks.adobe.analytics

import com.vallavel.alliance.components.videoplayer.data.MediaPlayerAdState
import com.vallavel.alliance.constants.MediaPlayerState
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.fromJSONToMapNotNull
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.redux.state.TrackingState
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.adobe.marketing.mobile.MediaTracker
import org.rekotlin.BlockSubscriber
import timber.log.Timber
import java.lang.ref.WeakReference
import com.adobe.marketing.mobile.Media as AdobeMedia

object AdobeMediaAnalyticsProvider {
    /**
     * Stays null until start() runs, so every use goes through ?. and does nothing before then.
     */
    private var mediaTracker: MediaTracker? = null

    fun start() {
        CoreModule.mainStore.subscribe(trackingSubscriber) {
            // skipRepeats stops an equal TrackingState from being delivered twice in a row, so the
            // same event is not reported again.
            it.select { state -> state.trackingState }.skipRepeats()
        }

        mediaTracker = AdobeMedia.createTracker()
    }

    private fun getPageMetadata(media: Media?, componentKey: String): Map<String, String> {
        // Returns an empty map if the component, the template key or the template resolution is
        // missing. Callers still send their tracker call, just without metadata.
        val component = ComponentProvider.component(componentKey) ?: return mapOf()

        val template = component.getStringConfigurationOrNull("adobe_media_tracking_json_v2")
            ?: return mapOf()


        // Template placeholders resolve against "user" and the media's runtime class name in
        // lowercase. For example, an instance of class Media is stored under the key "media".
        val parameterDictionary: MutableMap<String, Any?> = mutableMapOf("user" to UserProvider.user)
        if (media != null) {
            parameterDictionary[media::class.java.simpleName.lowercase()] = media
        }

        val templateDictionary =
            ReflectionUtil.resolveParametersInMapNotNull(
                template.fromJSONToMapNotNull(),
                parameterDictionary
            ) ?: return mapOf()


        return templateDictionary
    }

    private val trackingSubscriber = BlockSubscriber<TrackingState?> { trackingState ->
        if (trackingState == null || trackingState.event == null || trackingState.source == null) {
            return@BlockSubscriber
        }

        when (trackingState.event) {
            TrackingEventType.media_state_update -> WeakReference(this).get()
                ?.trackMediaState(trackingState)

            TrackingEventType.media_consumed -> WeakReference(this).get()
                ?.trackMediaConsumed(trackingState)

            else -> {}
        }
    }

    private fun trackMediaConsumed(trackingState: TrackingState?) {
        // Content items that are not Media are ignored.
        val media = trackingState?.contentItem as? Media ?: return

        // Live streams get a clock-based playhead and on-demand items get the player's position.
        if (!media.isLive) {
            updatePlayheadOnDemand(trackingState, media)
        } else {
            updatePlayheadLive(trackingState, media)
        }
    }

    private fun updatePlayheadOnDemand(trackingState: TrackingState, media: Media) {
        // A null currentTime leaves the playhead unchanged.
        trackingState.currentTime?.let {
            Timber.v("Media Tracker Playhead updated to $it")
            mediaTracker?.updateCurrentPlayhead(it.toDouble())
        }
    }

    private fun updatePlayheadLive(trackingState: TrackingState, media: Media) {
        // Live streams use the seconds elapsed since midnight UTC as the playhead
        val seconds = (System.currentTimeMillis() / 1000 % (24 * 60 * 60)).toDouble()

        Timber.v("Media Tracker LIVE Playhead updated to $seconds")
        mediaTracker?.updateCurrentPlayhead(seconds)
    }

    private fun getMediaObject(media: Media?): HashMap<String, Any>? {
        if (media == null) return null

        // A null title becomes "" and a null duration becomes 0.0. The stream type is always
        // "HLS". Any mediaType other than video is reported as Audio.
        return AdobeMedia.createMediaObject(
            media.title ?: "",
            media.id,
            media.duration?.toDouble() ?: 0.0,
            "HLS",
            if (media.mediaType == MediaType.video) {
                AdobeMedia.MediaType.Video
            } else {
                AdobeMedia.MediaType.Audio
            }
        )
    }

    private fun getAdObject(item: MediaPlayerAdState?): HashMap<String, Any>? {
        if (item == null) return null
        // An ad without a URL gives null, and the ad event is then still sent with null ad info.
        val adUrl = item.adUrl ?: return null

        return AdobeMedia.createAdObject(
            item.adName ?: "",
            adUrl,
            item.currentPosition ?: 0L,
            item.duration?.toDouble() ?: 0.0
        )
    }

    private fun trackMediaState(trackingState: TrackingState) {
        // Every branch below depends on this cast. Because media is known to be non-null here,
        // getMediaObject returns a map and the session start always fires.
        val media = trackingState.contentItem as? Media ?: return

        val trackingMediaState = trackingState.mediaState
        when (trackingMediaState) {
            MediaPlayerState.CONTENT_START -> {
                val mediaDict: HashMap<String, Any>? =
                    getMediaObject(trackingState.contentItem as? Media?)
                val mediaMetaData = getPageMetadata(
                    trackingState.contentItem as? Media?,
                    getMediaComponentKey(
                        trackingState.contentItem as? Media?
                    )
                )
                Timber.v("contentStart Media: $mediaDict Metadata: $mediaMetaData")


                mediaDict?.let { mediaTracker?.trackSessionStart(it, mediaMetaData) }
                // The playhead is reset to 0.0 right after the session starts, so the first
                // consumption update starts from a fresh position.
                mediaTracker?.updateCurrentPlayhead(0.0)
            }

            MediaPlayerState.CONTENT_PLAY -> {
                Timber.v("contentPlay")
                mediaTracker?.trackPlay()
            }

            MediaPlayerState.CONTENT_PAUSE -> {
                Timber.v("contentPause")
                mediaTracker?.trackPause()
            }

            MediaPlayerState.CONTENT_COMPLETE -> {
                Timber.v("contentComplete")
                mediaTracker?.trackComplete()
            }

            MediaPlayerState.CONTENT_END -> {
                Timber.v("contentEnd")
                mediaTracker?.trackSessionEnd()
            }

            MediaPlayerState.AD_STARTED -> {
                Timber.v("adStart")

                // Ad metadata uses the same component template as the content session.
                val mediaMetaData = getPageMetadata(
                    trackingState.contentItem as? Media?,
                    getMediaComponentKey(
                        trackingState.contentItem as? Media?
                    )
                )
                mediaTracker?.trackEvent(AdobeMedia.Event.AdStart, getAdObject(trackingState.mediaAdState), mediaMetaData)
            }

            // Ad playing and ad pausing are only logged and are not sent to the tracker.
            MediaPlayerState.AD_PLAYING -> {
                Timber.v("adPlaying")
            }

            MediaPlayerState.AD_PAUSED -> {
                Timber.v("adPaused")
            }

            MediaPlayerState.AD_COMPLETE -> {
                Timber.v("adComplete")

                val mediaMetaData = getPageMetadata(
                    trackingState.contentItem as? Media?,
                    getMediaComponentKey(
                        trackingState.contentItem as? Media?
                    )
                )
                mediaTracker?.trackEvent(AdobeMedia.Event.AdComplete, getAdObject(trackingState.mediaAdState), mediaMetaData)
            }

            else -> {}
        }
    }

    /**
     * Anything that is not video, null included, reads its template from the "audio_detail"
     * component.
     */
    private fun getMediaComponentKey(media: Media?): String {
        return if (media?.mediaType == MediaType.video) {
            "video_detail"
        } else {
            "audio_detail"
        }
    }

}
