/*
 * Loads one gallery as a Media object and exposes its photos as the result list, dispatching
 * analytics and viewed-content actions after a successful load. init stores the gallery id, the
 * tracking flag and the container name, and it must be called before loadData because loadData
 * reads mGalleryId. The loaded Media is stored in mLiveData, and observers registered through
 * addInternalDataObserver copy its photos into results. A photo click sets onClickDeepLink to a
 * Uri built from the photo id.
 */
package com.vallavel.alliance.components.media.galleries

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.content.Photo
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserViewedContent
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.sys.util.ReflectionUtil
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The GalleryDetailViewModel provides the data and business logic to the
 * GalleryDetailFragment.
 * <p>
 *  It loads the entire Gallery object and exposes it, and its photos, via LiveData.
 */
class GalleryDetailViewModel : ContentViewModel() {

    val mLiveData: MutableLiveData<Media?> = MutableLiveData()
    var mGalleryId: String = ""
    /**
     * When this is false, trackGalleryLoad dispatches nothing, but the UserViewedContent action is
     * still sent on every successful load.
     */
    var mGalleryShouldTrackOnLoad: Boolean = true

    fun init(
        galleryId: String,
        containerName: String?,
        shouldTrackOnLoad: Boolean = true
    ): GalleryDetailViewModel {
        mGalleryId = galleryId
        mGalleryShouldTrackOnLoad = shouldTrackOnLoad
        mParentComponentTrackingName = containerName
        return this
    }

    override fun loadData(skipCache: Boolean) {
        viewModelScope.launch {
            try {
                (DataProvider.loadModelObject("media", mGalleryId, MediaType.gallery) as? Media)?.let {
                    mLiveData.value = it
                    trackGalleryLoad(it, mParentComponentTrackingName)
                    CoreModule.mainStore.dispatchMainThread(UserViewedContent(it))
                }
            } catch (e: Exception) {
                // Any exception publishes a new empty Media, so observers of mLiveData are still
                // notified.
                mLiveData.postValue(Media())
            }
        }
    }

    override fun addInternalDataObserver(observer: LifecycleOwner) {
        mLiveData.observe(observer) {
            recomputeResultList()
        }
    }

    override fun recomputeResultList() {
        // A null photo list leaves the previous results in place instead of clearing them.
        mLiveData.value?.photos?.let {
            results.value = it
        }
    }

    /**
     * Create and dispatch an action to track the gallery load.
     *
     * @param containerName
     * Optional component tracking name of a container (tab, drawer, pager, etc.) that holds the component being tracked.
     */
    private fun trackGalleryLoad(mediaItem: Media, containerName: String?) {
        if (mGalleryShouldTrackOnLoad) {
            // Placeholders in the component's analytics detail are resolved against the media
            // item, keyed by its lowercased class name; for example, an item whose class is Media
            // is keyed as "media".
            val analyticsDetail = ReflectionUtil.resolveParametersInString(mComponent?.analyticsDetail, mutableMapOf(Pair(mediaItem::class.java.simpleName.lowercase(Locale.ROOT), mediaItem as Any?)))
            CoreModule.mainStore.dispatchMainThread(ContentViewedAnalyticsAction(
                    mediaItem.analyticsId,
                    mComponent?.trackingName,
                    mediaItem.analyticsTitle,
                    TrackingContentType.gallery,
                    null,
                    mComponent,
                    mediaItem,
                    mediaItem.analyticsLabel1,
                    mediaItem.analyticsLabel2,
                    analyticsDetail,
                    containerName
            ))
        }
    }

    /** Handle the item click.
     * @param item The model object represented by the clicked item
     */
    override fun handleItemClick(item: Any) {
        if (item is Photo) {
            val data = mutableMapOf(
                    Pair(item::class.java.simpleName, item as Any?))
            data[item::class.java.simpleName] = item
            // The Uri holds only the photo id, so a photo with id 42 gives a Uri whose string is
            // "42", and the fragment sends that string as photo_id.
            onClickDeepLink.value = Uri.parse(item.id.toString())
        }
    }
}
