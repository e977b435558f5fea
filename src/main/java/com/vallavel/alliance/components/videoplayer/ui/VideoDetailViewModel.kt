/*
 * Holds the state for a video detail screen: one pinned video and a queue list shown below it.
 * loadData fetches the chosen video and then the video list, keeps the fetched video only if none
 * is set yet, marks queue flags on the list and publishes it to mLiveData. An observer registered
 * by addInternalDataObserver then rebuilds results with ads inserted. Clicks and nextVideo change
 * the current video and rerun setupQueue, so at most one item is marked playing and the next
 * eligible item after it is marked up next. League and team codes should be set before loadData,
 * because both requests read them.
 */
package com.vallavel.alliance.components.videoplayer.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.MediaDataProvider
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.util.ListAdUtil
import com.vallavel.alliance.ui.util.listhelpers.MediaListHelper
import kotlinx.coroutines.launch
import timber.log.Timber

class VideoDetailViewModel : MediaViewModel() {
    val video = MutableLiveData<Media?>()
    val COMPONENT_LOOKUP_KEY = "video_detail"
    private var videoId: String = ""

    private var leagueCode: String? = null
    private var teamCode: String? = null

    fun init(id: String): VideoDetailViewModel {
        this.videoId = id
        this.mMediaType = MediaType.video
        return this
    }

    fun setIdAndLoadData(id: String): VideoDetailViewModel {
        // Clearing the video first lets loadData's callback adopt the newly fetched video, because
        // that callback only sets video while it is null.
        video.value = null
        videoId = id
        loadData()
        return this
    }

    override fun loadData(skipCache: Boolean) {
        AppPersonaProvider.getAppAndPersona { _, persona ->
            loadAdDetails(persona)
            viewModelScope.launch {
                try {
                    // first load our video that we intend to pin to the top.
                    val content = DataProvider.loadModelObject(
                        "media",
                        videoId,
                        MediaType.video,
                        teamCode = teamCode,
                        leagueCode = leagueCode
                    )

                    // now load the full media list
                    MediaDataProvider.getMedias(
                        MediaType.video,
                        mFilterKey,
                        leagueCode = leagueCode,
                        teamCode = teamCode,
                        fetchPolicy = cachePolicy(false),
                    ) {
                        // use the loaded video unless one is already set
                        if (video.value == null) {
                            // If the fetched object is not a Media, the cast yields null and video
                            // stays null.
                            video.value = content as? Media
                        }
                        // Non-Media entries and items flagged excludeFromList are dropped before
                        // the queue is built.
                        val list = it.filter { item -> item is Media && !item.excludeFromList }.toMutableList()
                        // Flags are set before mLiveData is assigned, so the observer that builds
                        // results already sees them.
                        setupQueue(list)
                        mLiveData.value = list
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Timber.v("Something went wrong with this request for video detail ${e.message}")
                }
            }
        }
    }

    fun reloadVideo() {
        // Reassigning the same object makes LiveData notify its observers again without changing
        // the value.
        video.value?.let { video.value = it }
    }

    override fun recomputeResultList() {
        mLiveData.value?.let {
            results.value = ListAdUtil.appendAdsToListWithStartPosition(
            it.filterNotNull(),
            adCode = mAdCode,
            listTrackingName = ComponentProvider.personaComponent(COMPONENT_LOOKUP_KEY)?.trackingName ?:"Video Listing",
            androidBackgroundKey = "media_detail_listing_ad_background")
        }
    }

    /**
     * For example, with list [A, B, C] and video B, every flag is cleared, then B is marked
     * playing and C is marked up next if MediaListHelper allows it.
     */
    fun setupQueue(list: List<Any>?) {
        // remove all current playing/up next markers
        // as a precaution.
        list?.forEach { item ->
            if (item is Media) {
                item.isCurrentlyPlaying = false
                item.isUpNext = false
            }
        }

        if (list != null) {
            for ((index, item) in list.withIndex()) {
                // Items are matched by id rather than by reference, so a fresh list still finds
                // the current video.
                if (item is Media && item.id == video.value?.id) {
                    item.isCurrentlyPlaying = true
                    markIsUpNext(index, list)
                    break
                }
            }
        }
    }

    fun nextVideo(callback: (Media?) -> Unit) {
        video.value?.isCurrentlyPlaying = false
        // filterIsInstance drops the ad entries that recomputeResultList inserted.
        val items = results.value?.filterIsInstance<Media>()
        var nextVideo = items?.firstOrNull { x ->
            x.isUpNext
        }

        // If no item is up next, the video is left unchanged and the callback receives null.
        if (nextVideo != null) {
            video.value = nextVideo
            setupQueue(items)
        }

        callback(nextVideo)
    }

    private fun markIsUpNext(index: Int, list: List<Any>) {
        // The range is empty when index is the last position, so nothing is marked up next.
        for (i in (index + 1)..<list.size) {
            val media = list[i] as? Media
            if (media != null && MediaListHelper.canMediaBeMarkedAsUpNext(media)) {
                media.isUpNext = true
                break
            }
        }
    }

    override fun addInternalDataObserver(observer: LifecycleOwner) {
        mLiveData.observe(observer) {
            this.recomputeResultList()
        }
    }

    override fun handleItemClick(item: Any) {
        val media = item as? Media ?: return
        // if this video is already loaded, do nothing
        if (media.id == video.value?.id) return
        video.value = media
        setupQueue(results.value)
        // Flags change on the existing Media objects, so the same list is reassigned to make
        // observers redraw.
        results.value = results.value
    }

    fun updateLeagueCode(code: String?) {
        leagueCode = code
    }

    fun updateTeamCode(code: String?) {
        teamCode = code
    }
}
