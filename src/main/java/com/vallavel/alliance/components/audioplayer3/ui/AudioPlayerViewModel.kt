/*
 * Backs an audio player screen: it loads the audio listing, marks which item is playing, starts
 * playback through the shared AudioServiceManager and exposes player state as LiveData. Playback
 * starts either from a Bundle or from a Media object. A Bundle is routed to a live stream or to an
 * on-demand item fetched by id. Both routes hand an AudioDetails and a media item to the service
 * listener and record them on AudioServiceManager.currentAudioItem. currentActiveId is the shared
 * key: setMediaItemAndPlay sets it, and setupQueue uses it to flag the playing row. Sharing and
 * list tracking read audioComponent, which stays null until loadData or loadEmptyListDataWithAudio
 * sets it.
 */
package com.vallavel.alliance.components.audioplayer3.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.components.audioplayer3.data.AllianceAudioDataLoader
import com.vallavel.alliance.components.audioplayer3.helpers.AudioDetails
import com.vallavel.alliance.components.audioplayer3.service.AudioPlayerServiceListener
import com.vallavel.alliance.components.audioplayer3.service.AudioServiceManager
import com.vallavel.alliance.components.audioplayer3.utils.AudioHelper
import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.MediaDataProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.util.ShareHelper
import com.vallavel.alliance.ui.util.ListAdUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class AudioPlayerViewModel : MediaViewModel() {
    /**
     * Receives each Media row the user taps; handleItemClick posts to it and ignores non-Media
     * rows such as ads.
     */
    var onClickNewItem = MutableLiveData<Media>()
    /**
     * Id of the item treated as playing. setupQueue compares every Media id against it, so it must
     * be set before the list is re-flagged.
     */
    var currentActiveId: String? = ""
    /**
     * Starts at 100 with progress 0, an empty bar until setupInitialState or a live stream
     * overwrites them.
     */
    var duration = MutableLiveData(100L)
    var progress = MutableLiveData(0f)
    var progressString = MutableLiveData("00:00")
    var durationString = MutableLiveData("00:00")
    /**
     * Seeded once from whatever the shared player already holds, so reopening the screen during a
     * live stream starts in live mode.
     */
    var isLive = MutableLiveData(AudioServiceManager.currentAudioItem.audioDetails?.isLive ?: false)
    /**
     * This class only sets this at construction; it is a snapshot of the player state at that
     * moment.
     */
    var isPlaying = MutableLiveData(AudioServiceManager.isPlayerPlaying())

    /**
     * Captured from AudioServiceManager in init. If it is null then, every addMediaItem call here
     * is skipped silently.
     */
    var audioPlayerServiceListener : AudioPlayerServiceListener? = null

    init {
        mMediaType = MediaType.audio
        audioPlayerServiceListener = AudioServiceManager.serviceListener
    }

    /**
     * Copies duration and progress from the listener only while something is playing; otherwise
     * the defaults above stay.
     */
    fun setupInitialState() {
        if (AudioServiceManager.isPlayerPlaying()) {
            duration.value = audioPlayerServiceListener?.duration
            progress.value = audioPlayerServiceListener?.progress
            currentActiveId = AudioServiceManager.currentAudioItem.audioDetails?.id
        }
    }

    private var audioComponent: Component? = null

    /**
     * Runs inside the persona callback so that the ad details and the "audio_detail" component are
     * in place before the listing arrives.
     */
    override fun loadData(skipCache: Boolean) {
        AppPersonaProvider.getAppAndPersona { _, persona ->
            loadAdDetails(persona)
            audioComponent = ComponentProvider.component("audio_detail")
            AudioServiceManager.currentAudioItem.setAudioComponent(audioComponent)

            // The listing is fetched on the IO dispatcher, which is why the result goes out with
            // postValue rather than value.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    MediaDataProvider.getMedias(MediaType.audio, fetchPolicy = cachePolicy(skipCache)) { resList ->
                        val mediaList = resList.filterIsInstance<Media>()
                        // Keeps items whose excludeFromList is false or null; only an explicit
                        // true drops an item.
                        val filteredList = mediaList.filter {
                            true != it.excludeFromList
                        }.toMutableList()
                        // Flags the playing item before the list is published, so observers never
                        // see it without the flag.
                        setupQueue(filteredList)
                        mLiveData.postValue(filteredList)
                    }
                } catch (e: Exception) {
                    Timber.v("Failed to load audio detail listing for audio player with error: ${e.message}")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Player controls the screen sends to onUIEvent; UpdateProgress carries the new position as a
     * Float.
     */
    sealed class UIEvent {
        data class UpdateProgress(val newProgress: Float) : UIEvent()
        object PlayPause : UIEvent()
        object Backward : UIEvent()
        object Forward : UIEvent()
    }

    /**
     * Launched on viewModelScope, so the work is cancelled when the ViewModel is cleared.
     */
    fun onUIEvent(uiEvent: UIEvent) = viewModelScope.launch {
        handleUiEvent(uiEvent = uiEvent, audioPlayerViewModel = this@AudioPlayerViewModel)
    }

    private var currentActiveItem: Media?=null

    /**
     * Hops to the main thread so the id and item change together. isLive is true while a persona
     * live stream is playing; otherwise it follows the item's own isLive, and a null item counts
     * as not live.
     */
    fun setCurrentActiveItem(id: String?, item: Media?){
        viewModelScope.launch(Dispatchers.Main){
            currentActiveId = id
            currentActiveItem = item
            val state = AudioServiceManager.currentAudioItem.audioDetails
            if(state?.isPersonaLiveAudio == true && AudioServiceManager.isPlayerPlaying()){
                isLive.postValue(true)
            }else{
                isLive.postValue(currentActiveItem?.isLive ?: false)
            }
        }
    }

    /**
     * Two passes: first clear every flag, then set it on the first Media whose id equals
     * currentActiveId. The return leaves the whole function, so a duplicate id is never flagged.
     * Non-Media entries such as ads are skipped.
     */
    fun setupQueue(listResults: List<Any?>?) {
        //Initially set all songs currently playing value to false
        listResults?.forEach {
            if (it is Media) {
                it.isCurrentlyPlaying = false
            }
        }

        //Find the current selected item and set it to playing = true
        listResults?.forEach {
            if (it is Media) {
                if (it.id == currentActiveId) {
                    it.isCurrentlyPlaying = true
                    setCurrentActiveItem(currentActiveId, it)
                    return
                }
            }
        }

    }

    /**
     * For a live stream the bar is pinned full (progress 100 of duration 100), since a stream has
     * no end to seek toward.
     */
    fun playOrResumeWithArgs(args: Bundle, callback : (Media?)->Unit) {
        if (args.getBoolean("is_audio_stream")) {
            isLive.postValue(true)
            duration.postValue(100L)
            progress.postValue(100F)
            setupLiveAudioStream(args,callback)
            return
        } else {
            setupAudioPlaybackStreamWithArgs(args,callback)
            return
        }
    }

    /*
    * uses the media item to play the audio url
    * if the media url is a .pls playlist that hasn't been extracted yet, it is loaded first
    * */
    fun playOrResumeWithMediaObject(media: Media, trackName: String? = "", containerName: String? = null, callback:(Media?)-> Unit = {}) {
        // A .pls URL points to a playlist, not audio, so it is resolved first. Once
        // extractedMediaUrl is set, later calls take the direct path.
        if (media.mediaUrl?.contains(".pls") == true && media.extractedMediaUrl == null) {
            loadPLS(media) { mediaItem ->
                setMediaItemAndPlay(mediaItem, trackName, containerName)
                // deliver the callback on the main thread
                Handler(Looper.getMainLooper()).post {
                    callback(mediaItem)
                }
            }
            // loadPls is called asynchronously.
            // Please make use of the callback for the actions to be done after it has completed
        } else {
            setMediaItemAndPlay(media, trackName, containerName)
            callback(media)
        }
    }

    /**
     * Builds the new details from the media and the previous details, then starts playback. After
     * that it records the item on the shared player. currentActiveId is set directly because
     * setCurrentActiveItem applies its change later on the main thread, and setupQueue needs the
     * new id now.
     */
    private fun setMediaItemAndPlay(audioDataItem: Media, trackName: String? = "", containerTrackName: String? = null){
        val audioDetails = AudioHelper.generateAudioDetailsFromMediaObject(
            audioDataItem, AudioServiceManager.currentAudioItem.audioDetails,
            trackName, containerTrackName
        )
        audioPlayerServiceListener?.addMediaItem(
            AudioHelper.getMediaItem(audioDetails.title, audioDetails.audioUrl),
            audioDataItem.isLive,
            audioDetails, audioDataItem
        )
        AudioServiceManager.currentAudioItem.setCurrentAudioObject(audioDataItem)
        AudioServiceManager.currentAudioItem.audioDetails = audioDetails

        currentActiveId = audioDataItem.id
        setCurrentActiveItem(audioDataItem.id, audioDataItem)
        // Re-flags the ad-merged results so the highlighted row moves to the new item.
        setupQueue(results.value)
    }

    /**
     * Sets up the audioDetails to be passed to mediaController from mediaItem using Bundle
     */
    private fun setupAudioPlaybackStreamWithArgs(extras: Bundle, callBack : (Media?)->Unit={}) {
        val audioId = extras.getString("audio_id", "")
        // An empty id, or the id already loaded, replays nothing; the callback just gets the
        // current object. Opening the same track twice therefore does not restart it.
        if (audioId.isNullOrEmpty()
            || AudioServiceManager.currentAudioItem.audioDetails?.id == audioId) {
            callBack(AudioServiceManager.currentAudioItem.currentAudioObject)
        }else{
            AllianceAudioDataLoader.getAudioObjectFromGraph(audioId) {
                // When the lookup returns null, nothing plays and the callback is never called.
                if(it != null){
                    playOrResumeWithMediaObject(
                        it,
                        extras.getString("name"),
                        extras.getString("parent_component_tracking_name"),
                        callBack
                    )
                }
            }
        }
    }

    /**
     * Clears the current audio object first, because a live stream has no Media. If the
     * "live_audio_player" component is missing, nothing happens and the callback is not called.
     */
    private fun setupLiveAudioStream(extras: Bundle, callBack : (Media?)->Unit) {
        AudioServiceManager.currentAudioItem.setCurrentAudioObject(null)
        val liveAudioStreamComponent = ComponentProvider.personaComponent("live_audio_player")

        if (liveAudioStreamComponent != null) {
            // A blank URL in the Bundle falls back to the component's configured stream URL.
            val audioUrl = extras.getString("audio_stream_url").let {
                if (it.isNullOrBlank()) {
                    liveAudioStreamComponent.getStringConfiguration("audio_stream_url")
                } else {
                    it
                }
            }

            // only initiate new player when audio url is not already been set as the current audio item ,
            // as this would check if user has navigated multiple times to live audio player ,
            // without actually going back and leaving it .
            if (!audioUrl.isNullOrEmpty() &&
                AudioServiceManager.currentAudioItem.audioDetails?.audioUrl != audioUrl) {

                val liveAudioStreamComponent =
                    ComponentProvider.personaComponent("live_audio_player")
                AudioServiceManager.currentAudioItem.setAudioComponent(liveAudioStreamComponent)

                // The stream URL doubles as id and analytics id, because a live stream has no
                // content id.
                val audioDetails = AudioDetails(
                    id = audioUrl,
                    title = liveAudioStreamComponent?.getStringConfigurationOrNull("audio_stream_title")
                        ?: LanguageProvider.getString(R.string.live_audio_stream),
                    audioUrl = audioUrl,
                    imageUrl = liveAudioStreamComponent?.getStringConfigurationOrNull("default_image"),
                    isPersonaLiveAudio = true,
                    analyticsId = audioUrl,
                    analyticsTitle = liveAudioStreamComponent?.getStringConfigurationOrNull("audio_stream_title")
                        ?: LanguageProvider.getString(R.string.live_audio_stream),
                    containerName = extras.getString("parent_component_tracking_name", null),
                    trackName = extras.getString("name", ""),
                    componentLookupKey = "live_audio_player",
                    personaLookupKey = AppPersonaProvider.currentPersona.lookupKey,
                    isLive = true,
                    deepLink = UriProvider.generateInternalDeeplink("live_audio_player",
                        mutableMapOf("persona_lookup_key" to AppPersonaProvider.currentPersona.lookupKey)).toString()
                )

                if (audioUrl.contains(".pls")) {
                    // A .pls playlist is read first, off the main thread; its first entry is the stream that plays.
                    viewModelScope.launch(Dispatchers.IO) {
                        // If the playlist yields no entry, the .pls URL itself is handed to the
                        // player.
                        val stream = readPlaylistEntry(audioUrl) ?: audioUrl
                        withContext(Dispatchers.Main) {
                            audioPlayerServiceListener?.addMediaItem(AudioHelper.getMediaItem(audioDetails.title, stream), true, audioDetails)
                        }
                    }
                } else {
                    audioPlayerServiceListener?.addMediaItem(
                        AudioHelper.getMediaItem(audioDetails.title, audioDetails.audioUrl), true, audioDetails)
                }
                // Set right away, even while a .pls read is still pending, so a repeated call with
                // the same URL is caught by the check above.
                AudioServiceManager.currentAudioItem.audioDetails = audioDetails

                isLive.postValue(true)
                // Passes null because a live stream has no Media object to return.
                callBack(null)
            }
        }
    }

    private fun loadPLS(item: Media, callBack : (Media) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            loadPlsInBackground(item, callBack)
        }
    }

    fun loadEmptyListDataWithAudio() {
        // With no listing, the live player component supplies the share settings and the list
        // tracking name.
        audioComponent = ComponentProvider.component("live_audio_player")
        loadAdDetails(AppPersonaProvider.currentPersona)
        mLiveData.postValue(ArrayList())
    }

    /**
     * Share enabled in audio playback mode if audio Url not null
     */
    fun isShareEnabled(): Boolean {
        // Live playback can never be shared; only on-demand audio with a URL can be.
        val isPlayBackMode = !AudioServiceManager.isLive()
        val audioUrl = AudioServiceManager.currentAudioItem.audioDetails?.audioUrl
        if (!isPlayBackMode) return false
        if (audioUrl.isNullOrEmpty()) return false

        // If the configured share_url references Media.url and the active item has no url, the
        // link would have nothing to fill in, so sharing is disabled. With no component or no
        // share deeplink, sharing stays enabled.
        audioComponent?.getUriConfigurationOrNull("on_share_deeplink")?.getQueryParameter("share_url")?.let { shareUrl ->
            val shouldExcludeContentUrl = shareUrl.contains("Media.url") && currentActiveItem?.url.isNullOrEmpty()
            if (shouldExcludeContentUrl) return false
        }
        return true
    }

    fun shareMedia(context: Context) {
        if (isShareEnabled()) {
            ShareHelper.handleAudioShareItem(context, audioComponent, currentActiveItem)
        }
    }

    /**
     * Merges ads into the non-null listing starting at position 0. The tracking name falls back to
     * "Audio Detail" when no component is loaded.
     */
    override fun recomputeResultList() {
        mLiveData.value?.let {
            val items = it.filterNotNull()
            val listTrackingName = audioComponent?.trackingName ?: "Audio Detail"

            results.postValue(
                ListAdUtil.appendAdsToListWithStartPosition(
                    items,
                    mAdCode, listTrackingName, 0, 0, null, 
                    "media_detail_listing_ad_background"
                )
            )
        }
    }

    override fun handleItemClick(item: Any) {
        if (item is Media) {
            onClickNewItem.postValue(item)
        }
    }
}
