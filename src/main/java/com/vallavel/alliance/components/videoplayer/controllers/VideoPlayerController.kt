/*
 * A ViewModel that drives a VideoPlayerManager and turns its player callbacks and IMA ad callbacks
 * into MediaPlayerState values on a BehaviorSubject. A subscription set up by
 * subscribeToPlayerState maps those values to MediaTracker calls, so states emitted before it is
 * set up reach MediaTracker only as the subject's latest value. init wires a manager and its ads
 * loader, then play, resume, pause, stop and finish forward to the manager, update the isPlaying
 * LiveData and start or stop a one-second ticker on the main handler. That ticker reports each ten
 * seconds of content once content start has been seen, and onCleared disposes the subscription and
 * stops it.
 */
package com.vallavel.alliance.components.videoplayer.controllers

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import com.vallavel.alliance.components.videoplayer.data.MediaPlayerAdState
import com.vallavel.alliance.components.videoplayer.interfaces.VideoFinishedListener
import com.vallavel.alliance.constants.MediaPlayerState
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.providers.analytics.MediaTracker
import com.vallavel.alliance.ui.util.AdUtil
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class VideoPlayerController : ViewModel(), Player.Listener {
    var manager: VideoPlayerManager? = null
    private var videoWrapper: VideoDetails? = null
    private var currentVideo: Media? = null
    var isPlaying: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    var isLive: Boolean = false
    private var fullscreenStatus: Boolean = false
    val liveCaptionsStatus: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private var mainHandler = Handler(Looper.getMainLooper())
    private val videoFinishedListeners = mutableListOf<VideoFinishedListener>()
    /**
     * Holds the last emitted state; its value is read to skip repeated CONTENT_PLAY, to avoid
     * pausing after CONTENT_END, and to decide in init whether an unfinished video needs closing.
     */
    private var currentVideoState: BehaviorSubject<MediaPlayerState> = BehaviorSubject.create()
    private var videoPlayerStateSubscription: Disposable? = null
    /**
     * Ticks of updateTextTask since the last ten-second report, roughly one per second while the
     * ticker runs.
     */
    private var trackerCount = 0
    /**
     * Set only by the subscriber on CONTENT_START or CONTENT_PLAY and reset in init; until it is
     * true the ticker counts nothing and onIsPlayingChanged emits no pause.
     */
    private var hasCalledContentStarted = false

    fun getCurrentVideo(): Media? {
        return currentVideo
    }

    fun setCurrentVideo(currentVideo: Media?) {
        this.currentVideo = currentVideo
    }

    fun getVideoWrapper(): VideoDetails? {
        return videoWrapper
    }

    fun setVideoWrapper(videoWrapper: VideoDetails?) {
        this.videoWrapper = videoWrapper
    }


    fun init(videoPlayerManager: VideoPlayerManager, videoDetails: VideoDetails) {
        // Runs before clear and before the fields are replaced, so a video left in an active state
        // is ended on the tracker before the next one is set up.
        updateVideoStateIfNeeded()

        // Still acts on the previous manager, if any: resets the tick count, stops the ticker and
        // clears that manager.
        clear()

        hasCalledContentStarted = false
        videoWrapper = videoDetails
        manager = videoPlayerManager
        manager?.registerEventListener(this)

        // Ads are only loaded when AdUtil yields a Uri; otherwise the manager gets a null loader
        // and callback.
        val imaUri = getComputedAdUri(videoDetails.adUrl)
        if (imaUri != null && manager != null) {
            manager?.setAdsLoader(DataSpec(imaUri), imaListener)
        } else {
            manager?.setAdsLoader(null, null)
        }

        // Read from the manager's own videoWrapper rather than the videoDetails argument, falling
        // back to false when that is null.
        isLive = manager?.videoWrapper?.isLive ?: false
    }

    /**
     * Returns null both for a null url and when AdUtil cannot build a Uri from it.
     */
    private fun getComputedAdUri(url: String?): Uri? {
        if (url != null) {
            val imaUri = AdUtil.generateIMAUri(url)
            if (imaUri != null) {
                return imaUri
            }
        }

        return null
    }

    fun showingCaptions(): Boolean? {
        return liveCaptionsStatus.getValue()
    }


    val isFullscreen: Boolean
        get() = fullscreenStatus

    fun play() {
        manager?.play()

        // Only send a content start event if a user is not seeing a preroll.
        val isPrerolling = manager?.getCurrentMediaSource() is AdsMediaSource
        // An AdsMediaSource means a preroll is attached; content start then comes later from the
        // ad callbacks, or from CONTENT_PLAY in the subscriber.
        if (!isPrerolling) {
            currentVideoState.onNext(MediaPlayerState.CONTENT_START)
        }

        setIsPlaying(true)
        // Any running chain is removed first, so only one self-reposting chain runs.
        mainHandler.removeCallbacks(updateTextTask)
        mainHandler.post(updateTextTask)
    }

    fun resume() {
        manager?.resume()
        setIsPlaying(true)
        mainHandler.post(updateTextTask)
    }

    fun pause() {
        manager?.pause()
        setIsPlaying(false)
        mainHandler.removeCallbacks(updateTextTask)
    }

    /**
     * Saves the position and stops the ticker without pausing the manager; called when the player
     * itself reports it stopped playing.
     */
    private fun lostAudioFocus() {
        val position = manager?.getPosition() ?: 0L
        manager?.saveCurrentPosition(position)
        setIsPlaying(false)
        mainHandler.removeCallbacks(updateTextTask)
    }

    private fun gainedAudioFocus() {
        setIsPlaying(true)
        mainHandler.post(updateTextTask)
    }

    private fun clear() {
        trackerCount = 0
        mainHandler.removeCallbacks(updateTextTask)
        manager?.clear()
    }

    /**
     * Unlike stop, this also marks the manager finished, clears it and drops all registered
     * finished listeners.
     */
    fun finish() {
        currentVideoState.onNext(MediaPlayerState.CONTENT_END)
        manager?.finished()
        manager?.clear()
        MediaTracker.clear()
        videoFinishedListeners.clear()
        setIsPlaying(false)
        mainHandler.removeCallbacks(updateTextTask)
    }

    fun seek(position: Long) {
        manager?.seek(position)
    }

    fun stop() {
        currentVideoState.onNext(MediaPlayerState.CONTENT_END)
        manager?.stop()
        MediaTracker.clear()
        setIsPlaying(false)
        mainHandler.removeCallbacks(updateTextTask)
    }

    /**
     * Live streams report 0; otherwise the millisecond position is truncated to Int.
     */
    fun getPosition(): Int {
        return if (isLive) {
            0
        } else {
            (manager?.getPosition() ?: 0L).toInt()
        }
    }

    /**
     * Unlike getPosition, returns the raw position even for live streams.
     */
    val positionForCast: Long
        get() = (manager?.getPosition() ?: 0L)

    fun toggleCaptions() {
        // Does nothing while the value is null; it starts as false, so the first toggle turns
        // captions on.
        liveCaptionsStatus.value?.let {
            liveCaptionsStatus.value = !it
        }
    }

    private fun setIsPlaying(playing: Boolean) {
        isPlaying.value = playing
    }

    fun toggleFullscreen() {
        fullscreenStatus = !fullscreenStatus
    }

    fun registerVideoFinishedListener(videoFinishedListener: VideoFinishedListener) {
        this.videoFinishedListeners.add(videoFinishedListener)
    }

    /**
     * Reposts itself before any check, so the one-second chain keeps running even while content
     * has not started. Example: after CONTENT_START resets the count, ticks 1 to 9 only increment;
     * tick 10 reports with position 125000 ms sent as 125 seconds, then the count goes back to 0.
     */
    private val updateTextTask: Runnable = object : Runnable {
        override fun run() {
            mainHandler.postDelayed(this, 1000)
            if (!hasCalledContentStarted) {
                return
            }
            trackerCount++
            if (trackerCount % 10 == 0) {
                currentVideo?.let {
                    MediaTracker.onTenSecondsConsumed(
                        it,
                        getPosition() / 1000,
                        System.currentTimeMillis()
                    )
                }
                resetTracker()
            }
        }
    }

    private fun resetTracker() {
        trackerCount = 0
    }

    /**
     * Player Listeners
     */

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)


        when (playbackState) {
            Player.STATE_BUFFERING -> {
                Timber.v("Player Buffering")
            }
            // COMPLETE is emitted before END, and the ticker is stopped before listeners run, so a
            // listener that starts a new video begins from a stopped ticker.
            Player.STATE_ENDED -> {
                currentVideoState.onNext(MediaPlayerState.CONTENT_COMPLETE)
                mainHandler.removeCallbacks(updateTextTask)
                resetTracker()
                currentVideoState.onNext(MediaPlayerState.CONTENT_END)
                // Over a copy: a listener that loads the next video clears this list.
                for (listener in videoFinishedListeners.toList()) {
                    listener.onVideoFinished()
                }
            }
            Player.STATE_IDLE -> {
                Timber.v("Idle State. If there is an ad playing, it should be skipped now.")
            }
            Player.STATE_READY -> {
                // Ad playback is checked first so that ad readiness never produces content play or
                // pause events.
                if (manager?.playerView?.player?.isPlayingAd == true) {
                    Timber.v("onPlayerStateChanged - ready - playing ad")
                }
                // We don't do anything if an ad is playing.
                else if (manager?.playerView?.player?.playWhenReady == true) {
                    // Avoid sending CONTENT_PLAY twice in a row.
                    if (currentVideoState.value != MediaPlayerState.CONTENT_PLAY) {
                        currentVideoState.onNext(MediaPlayerState.CONTENT_PLAY)
                    }
                }
                else {
                    // A ready state after CONTENT_END is not reported as a pause.
                    if (manager?.playerView?.player?.playWhenReady == false) {
                        if (currentVideoState.value != MediaPlayerState.CONTENT_END) {
                            currentVideoState.onNext(MediaPlayerState.CONTENT_PAUSE)
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the playing status and tracking in sync with the player.
     * @param isPlaying Whether the player is playing.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // play, pause and stop set isPlaying themselves, so a callback carrying the same value
        // does nothing here; only changes not started through this class reach the focus handlers.
        if (this.isPlaying.value != isPlaying) {
            if (isPlaying) {
                gainedAudioFocus()
            } else {
                lostAudioFocus()

                // Stops before content has started, such as during a preroll, send no pause to the
                // tracker.
                if (hasCalledContentStarted) {
                    currentVideoState.onNext(MediaPlayerState.CONTENT_PAUSE)
                }
            }
        }
    }

    //IMA Listeners
    val imaListener: VideoAdPlayer.VideoAdPlayerCallback =
        object : VideoAdPlayer.VideoAdPlayerCallback {
            // The last progress is kept on the manager so AD_STARTED and AD_COMPLETE can report ad
            // duration and position.
            override fun onAdProgress(adMediaInfo: AdMediaInfo, videoProgressUpdate: VideoProgressUpdate) {
                manager?.adProgress = videoProgressUpdate
                Timber.v("Ad Progress ${videoProgressUpdate.currentTimeMs} / ${videoProgressUpdate.durationMs}")
            }

            override fun onBuffering(adMediaInfo: AdMediaInfo) {
                Timber.v("Ad Buffering")
            }

            override fun onContentComplete() {
                Timber.v("Ad Content Complete")
            }

            // Content start follows ad end, which lets the subscriber turn on ten-second tracking
            // for the main video.
            override fun onEnded(adMediaInfo: AdMediaInfo) {
                Timber.v("Ad Ended")
                currentVideoState.onNext(MediaPlayerState.AD_COMPLETE)
                currentVideoState.onNext(MediaPlayerState.CONTENT_START)

            }

            // An ad error also moves on to content start, so content is tracked without the ad.
            override fun onError(adMediaInfo: AdMediaInfo) {
                Timber.v("Ad Error")
                currentVideoState.onNext(MediaPlayerState.CONTENT_START)
            }

            override fun onLoaded(adMediaInfo: AdMediaInfo) {
                Timber.v("Ad Loaded")
            }

            override fun onPause(adMediaInfo: AdMediaInfo) {
                currentVideoState.onNext(MediaPlayerState.AD_PAUSED)
            }

            override fun onPlay(adMediaInfo: AdMediaInfo) {
                currentVideoState.onNext(MediaPlayerState.AD_STARTED)
            }

            override fun onResume(adMediaInfo: AdMediaInfo) {
                currentVideoState.onNext(MediaPlayerState.AD_PLAYING)
            }

            override fun onVolumeChanged(adMediaInfo: AdMediaInfo, i: Int) {
                Timber.v("Ad Volume Changed")
            }
        }

    /**
     * Subscription management.
     */

    fun subscribeToPlayerState() {
        // Each state value is turned into the matching MediaTracker call; values without a branch
        // are ignored.
        videoPlayerStateSubscription = currentVideoState.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    MediaPlayerState.CONTENT_START -> {
                        hasCalledContentStarted = true
                        resetTracker()
                        MediaTracker.start()
                    }

                    // Covers content that begins playing without a CONTENT_START, such as when
                    // play was called while a preroll source was attached.
                    MediaPlayerState.CONTENT_PLAY -> {

                        if (!hasCalledContentStarted) {
                            hasCalledContentStarted = true
                            resetTracker()
                            MediaTracker.start()
                        }

                        MediaTracker.play()
                    }
                    MediaPlayerState.CONTENT_PAUSE -> MediaTracker.pause()

                    MediaPlayerState.CONTENT_COMPLETE -> MediaTracker.complete()

                    MediaPlayerState.CONTENT_END -> MediaTracker.end()

                    MediaPlayerState.AD_PLAYING -> MediaTracker.adPlaying()

                    MediaPlayerState.AD_COMPLETE -> {
                        // Ad times are converted from milliseconds to whole seconds by truncation,
                        // e.g. durationMs 15500 gives 15; both are null when no progress has
                        // arrived yet.
                        val mediaPlayer = MediaPlayerAdState(
                            "Preroll Ad",
                            videoWrapper?.adUrl,
                            manager?.adProgress?.let { (it.durationMs / 1000f).toLong() },
                            manager?.adProgress?.let { (it.currentTimeMs / 1000f).toLong() }
                        )

                        MediaTracker.adComplete(
                            mediaPlayer
                        )
                    }
                    MediaPlayerState.AD_STARTED -> {

                        val mediaPlayer = MediaPlayerAdState(
                            "Preroll Ad",
                            videoWrapper?.adUrl,
                            manager?.adProgress?.let { (it.durationMs / 1000f).toLong() },
                            manager?.adProgress?.let { (it.currentTimeMs / 1000f).toLong() }
                        )

                        MediaTracker.adStart(
                            mediaPlayer
                        )
                    }
                    MediaPlayerState.AD_PAUSED -> MediaTracker.adPause()
                    else -> {}
                }
            }
    }

    /**
     * Clearing the reference lets a later subscribeToPlayerState start fresh; calling this with no
     * subscription does nothing.
     */
    fun unsubscribeToState() {
        videoPlayerStateSubscription?.dispose()
        videoPlayerStateSubscription = null
    }

    override fun onCleared() {
        super.onCleared()
        unsubscribeToState()
        mainHandler.removeCallbacks(updateTextTask)
    }

    private fun updateVideoStateIfNeeded() {
        
        // Only these in-progress states count as unfinished; ended, complete, paused-ad and other
        // states are left as they are.
        when (currentVideoState.value) {
            MediaPlayerState.CONTENT_START,
            MediaPlayerState.CONTENT_PLAY,
            MediaPlayerState.CONTENT_PAUSE,
            MediaPlayerState.AD_PLAYING,
            MediaPlayerState.AD_LOADING -> currentVideoState.onNext(MediaPlayerState.CONTENT_END)

            else -> {}
        }
    }
}
