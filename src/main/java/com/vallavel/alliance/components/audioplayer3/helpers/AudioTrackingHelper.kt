/*
 * Turns playback progress into periodic consumption analytics for one audio item at a time, with
 * all state kept in this singleton. setupForMediaAndDetails must run first: it clears earlier
 * state, dispatches a content-viewed action and registers one live or on-demand tracker. After
 * that, each tenth counted ping makes every registered tracker dispatch a ten-second consumption
 * action.
 */
package com.vallavel.alliance.components.audioplayer3.helpers

import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.analytics.MediaTracker
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MediaConsumedAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.ui.util.DateUtil
import com.vallavel.alliance.constants.StreamType
import java.util.Locale

object AudioTrackingHelper {
    /**
     * Holds exactly one tracker after each setup.
     */
    private val audioAnalyticsTrackers = arrayListOf<AudioAnalyticsTracker>()
    /**
     * Compared with the next progress to decide whether playback advanced.
     */
    private var previousProgress = 0L
    /**
     * Counts advances since the last notification; it is zeroed on reaching ten, so it stays
     * between 0 and 9 between calls.
     */
    private var tenSecondTimeCounter = 0
    private var totalAudioTimeConsumed = 0
    private var hasTrackedInitialPlay = false

    private var isLive = false

    /**
     * Leaves isLive as the last setup set it.
     */
    fun reset() {
        hasTrackedInitialPlay = false
        previousProgress = 0L
        tenSecondTimeCounter = 0
        totalAudioTimeConsumed = 0
        audioAnalyticsTrackers.clear()
    }

    fun setupForMediaAndDetails(audioDetails: AudioDetails, audio: Media?, live: Boolean = false) {
        // Drops trackers and counters left from any previous item.
        reset()
        isLive = live
        MediaTracker.updateTrackingName(audioDetails.trackName)
        MediaTracker.updateCurrentParentComponentTrackingName(audioDetails.containerName)
        // MediaTracker starts only when media is present.
        audio?.let { media ->
            MediaTracker.init(TrackingContentType.audio, media)
            MediaTracker.start()
        }

        val component = ComponentProvider.component(audioDetails.componentLookupKey)
        // Fills the component's analyticsDetail template with the media, keyed by its lowercased
        // class name. Locale.ROOT keeps that key the same whatever the device language is. The
        // result is null when audio is null.
        val resolvedDetail = audio?.let {
            ReflectionUtil.resolveParametersInString(component?.analyticsDetail, mutableMapOf(audio::class.java.simpleName.lowercase(Locale.ROOT) to audio))
        }

        CoreModule.mainStore.dispatchMainThread(
            ContentViewedAnalyticsAction(
                component = component,
                id = audioDetails.analyticsId,
                screenName = audioDetails.trackName,
                title = audioDetails.analyticsTitle,
                contentType = TrackingContentType.audio,
                streamType = audio?.streamType,
                contentItem = audio,
                analyticsLabel1 = audio?.analyticsLabel1,
                analyticsLabel2 = audio?.analyticsLabel2,
                analyticsDetail = resolvedDetail,
                containerName = audioDetails.containerName
            )
        )
        // The tracker is chosen by the live argument, not by audioDetails.isLive.
        if (isLive) {
            addLiveAnalyticsTracker(audioDetails)
        } else {
            addAODAnalyticsTracker(audio, audioDetails)
        }
    }

    /**
     * Example from previousProgress 0: a ping at 1000 counts (difference 1000), then 1400 does not
     * (400), then 1900 does not (500 is not above 500). Backward seeks never count.
     */
    fun ping(progress: Long) {
        if (progress - previousProgress > 500) { // only count progress that advanced by more than 500 ms
            totalAudioTimeConsumed++
            tenSecondTimeCounter++

            if (tenSecondTimeCounter % 10 == 0) { // notify the consumption trackers every tenth counted ping
                tenSecondTimeCounter = 0
                audioAnalyticsTrackers.forEach {
                    it.onTenSecondsConsumed(progress, totalAudioTimeConsumed, System.currentTimeMillis())
                }
            }
        }
        // Updated on every call, counted or not, which is why 1900 is compared with 1400 in the
        // example above.
        previousProgress = progress
    }

    /**
     * Uses the AudioDetails labels, a live stream type and no media object.
     */
    private fun addLiveAnalyticsTracker(details: AudioDetails) {
        audioAnalyticsTrackers.add(object : AudioAnalyticsTracker{
            override fun onTenSecondsConsumed(
                position: Long,
                timeConsumed: Int,
                lastUpdatedEpoch: Long?
            ) {
                // Reports a fixed ten seconds per call; currentTime is position divided by
                // DateUtil.SECOND_MILLIS, with the remainder dropped.
                CoreModule.mainStore.dispatchMainThread(MediaConsumedAnalyticsAction(
                    id = details.analyticsId,
                    name = details.trackName,
                    title = details.analyticsTitle,
                    contentType = TrackingContentType.audio,
                    streamType = StreamType.LIVE.rawValue,
                    analyticsLabel1 = details.analyticsLabel1,
                    analyticsLabel2 = details.analyticsLabel2,
                    media = null,
                    secondsConsumed = 10,
                    currentTime = (position / DateUtil.SECOND_MILLIS).toInt(),
                    lastUpdatedEpoch = lastUpdatedEpoch
                ))
            }
        })
    }

    /**
     * Uses the Media's own analytics fields; details supplies only the track name.
     */
    private fun addAODAnalyticsTracker(media: Media?, details: AudioDetails) {
        audioAnalyticsTrackers.add(object : AudioAnalyticsTracker {
            override fun onTenSecondsConsumed(
                position: Long,
                timeConsumed: Int,
                lastUpdatedEpoch: Long?
            ) {
                // With no media, this tracker stays registered but dispatches nothing.
                media?.let {
                    CoreModule.mainStore.dispatchMainThread(MediaConsumedAnalyticsAction(
                        id = media.analyticsId,
                        name = details.trackName,
                        title = media.analyticsTitle,
                        contentType = TrackingContentType.audio,
                        analyticsLabel1 = media.analyticsLabel1,
                        analyticsLabel2 = media.analyticsLabel2,
                        streamType = media.streamType,
                        secondsConsumed = 10,
                        currentTime = (position / DateUtil.SECOND_MILLIS).toInt(),
                        lastUpdatedEpoch = lastUpdatedEpoch,
                        media = media
                    ))
                }
            }
        })
    }
}
