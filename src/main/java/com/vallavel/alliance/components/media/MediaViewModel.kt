/*
 * Loads media items and marketing card groups for one configured component and merges them, with
 * ads, into the shared results list. loadConfigurations reads the filter tag, row limit and
 * deep-link settings that loadData and click handling later use. loadData first applies the
 * persona's ad settings, then requests cards and media in one coroutine, writing each into its own
 * LiveData. Once addInternalDataObserver has registered a lifecycle owner, each change to either
 * LiveData rebuilds the results. Clicks on an item resolve a deep link for its media type, falling
 * back to "default" or the item URL, and post it to onClickDeepLink.
 */
package com.vallavel.alliance.components.media

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.constants.AllianceAdSize
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.MediaDataProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Configuration
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.ui.util.ListAdUtil
import com.vallavel.alliance.ui.util.ListUtil
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

/**
 * ViewModel for the Media component
 *
 * The content for this component can be article, gallery, audio, video, or a combination;
 * loadData requests the medias and marketing cards, and recomputeResultList builds
 * a singular list of those items ordered by the provider, with ads appended.
 */
open class MediaViewModel : ContentViewModel() {

    /**
     * Set from the "media_tag" configuration or from updateMediaTag; passed to the media request
     * and added as a query parameter on media deep links.
     */
    var mFilterKey: String? = null
        protected set
    /**
     * Stays null when setMediaType gets an unrecognized string, and is passed to the media request
     * as it is.
     */
    var mMediaType: MediaType? = null
        protected set
    protected var mAdCode: String? = null
    /**
     * When this has no value, recomputeResultList publishes nothing, even if cards have loaded.
     */
    val mLiveData: MutableLiveData<List<Any?>> = MutableLiveData()
    val mLiveMarketingCards: MutableLiveData<List<Any?>> = MutableLiveData()
    /**
     * Keyed by lowercase media type names or "default"; each value is a link template given to
     * UriProvider.parseUri.
     */
    var mDeepLinkList: HashMap<String, String> = HashMap()

    /**
     * Replaced by "max_rows" in loadConfigurations whenever the component is configured.
     */
    protected var mMaxResults: Int = 25
    protected var mAdSize: AllianceAdSize = AllianceAdSize.SMART_BANNER

    override fun loadData(skipCache: Boolean) {
        // loadAdDetails runs before the coroutine is launched, so mAdCode and mAdSize are already
        // set when the LiveData updates trigger recomputeResultList.
        AppPersonaProvider.getAppAndPersona { _, persona ->
            loadAdDetails(persona)

            viewModelScope.launch {
                try {
                    // Cards are always fetched NetworkFirst, whatever skipCache is; an empty
                    // lookup key is sent when no component is set.
                    DataProvider.getMarketingCardGroups(
                        mComponent?.lookupKey ?: "",
                        persona.lookupKey,
                        FetchPolicy.NetworkFirst
                    ).also { marketingCardGroups ->
                        marketingCardGroups.forEach {
                            (it as? MarketingCardGroup)?.screenName = mComponent?.trackingName
                        }
                        mLiveMarketingCards.value = marketingCardGroups
                    }
                } catch (exception: Exception) {
                    // A failed card request leaves the cards out; the media still load below.
                    Timber.v("Request for marketing cards for component ${mComponent?.lookupKey} has failed with message ${exception.message}")
                }
                try {
                    // Only Media items not marked excludeFromList are kept; any other object in
                    // the returned list is dropped.
                    MediaDataProvider.getMedias(mMediaType, mFilterKey, mMaxResults, fetchPolicy = cachePolicy(skipCache)) { mediaList ->
                        mLiveData.value = mediaList.filter { it is Media && !it.excludeFromList }.toMutableList()
                    }

                } catch (exception: Exception) {
                    Timber.v(
                        "Request for Media for component ${mComponent?.lookupKey} with Type:$mMediaType and filterKey:$mFilterKey has failed with message ${exception.message}"
                    )
                }
            }
        }
    }

    override fun loadConfigurations(component: Component) {
        super.loadConfigurations(component)

        addDeeplinksForFilterType(component.configurations)

        // For example "10" gives 10, while "ten" or a missing value gives 25.
        val maxRows: String? = component.getStringConfiguration("max_rows")
        component.getStringConfigurationOrNull("media_tag")?.also {
            mFilterKey = it
        }

        mMaxResults = if (maxRows != null) {
            try {
                maxRows.toInt()
            } catch (e: NumberFormatException) {
                25
            }
        } else {
            25
        }
    }

    fun setMediaType(mediaType: String?) {
        // Matching is exact and case-sensitive, so "Video" yields null.
        mMediaType = when (mediaType) {
            "article" -> MediaType.article
            "video" -> MediaType.video
            "gallery" -> MediaType.gallery
            "audio" -> MediaType.audio
            else -> null
        }
    }


    /**
     * Add deeplinks
     */
    fun addDeepLink(mediaType: String, link: String) {
        // A later call for the same media type replaces the earlier link.
        mDeepLinkList[mediaType] = link
    }

    /**
     * Each emission rebuilds the whole list from the current values of both LiveData objects, so
     * the order in which the two results arrive does not matter.
     */
    public override fun addInternalDataObserver(observer: LifecycleOwner) {
        mLiveData.observe(observer) {
            recomputeResultList()
        }
        mLiveMarketingCards.observe(observer) {
            recomputeResultList()
        }
    }

    override fun recomputeResultList() {
        mLiveData.value?.toMutableList()?.let { medias ->
            val resultList = medias.filterNotNull().toMutableList()

            // When cards have not arrived, the media are published alone.
            mLiveMarketingCards.value?.also { marketingCardGroups ->
                ListUtil.addMarketingCardGroupsToList(resultList, marketingCardGroups)
            }

            // The fourth argument is the size of the component's "|"-delimited set, or 5 when
            // there is no component or that set is null.
            results.value = ListAdUtil.appendAdsToList(
                resultList,
                mAdCode,
                mComponent?.trackingName,
                mComponent?.getSetConfigurationWithDelimiter("|")?.size ?: 5,
                availableSlotsString = mComponent?.getStringConfigurationOrNull("available_ad_slots")
            )
        }
    }

    /**
     * Utility to retrieve deeplinks configured via cms system name
     */
    private fun addDeeplinksForFilterType(config: Map<String, Configuration>) {
        // For example, system name "on_tap_video_deeplink" with a value adds key "video"; names
        // without both markers, and null values, are skipped.
        config.values.filter {
            it.systemName.contains("deeplink")
        }.forEach { configuration: Configuration ->
            val value = configuration.value
            if (value != null) {
                val linkType = StringUtils.substringBetween(configuration.systemName, "on_tap_", "_deeplink")
                if (linkType != null) {
                    addDeepLink(linkType, value)
                }
            }
        }
    }

    override fun handleItemClick(item: Any) {
        // The item is given to parseUri under its class's simple name.
        val classSimpleName = item.javaClass.simpleName

        if (item is Media) {
            val mediaType = item.mediaType.toString().lowercase()
            // A type-specific link wins over "default"; with neither, the item's own url is used
            // below.
            val objectName = getDeepLinkForMediaKey(mediaType) ?: mDeepLinkList["default"]
            val itemMap: HashMap<String, Any> = hashMapOf()
            itemMap[classSimpleName] = item

            if (objectName != null) {
                var objectUri = UriProvider.parseUri(objectName, itemMap)
                // An empty parsed URI posts nothing and leaves mCurrentItem unchanged.
                if (objectUri.toString().isNotEmpty()) {
                    objectUri = UriProvider.addIsDetailQueryParam(objectUri)
                    objectUri = UriProvider.addMediaTagQueryParam(objectUri, mFilterKey)
                    objectUri = UriProvider.addParentComponentTrackingNameQueryParam(
                        objectUri,
                        mComponent?.trackingName
                    )
                    mCurrentItem = item
                    onClickDeepLink.postValue(objectUri)
                }
            } else {
                onClickDeepLink.postValue(Uri.parse(item.url))
            }
        } else if (item is MarketingCard) {
            val itemMap: HashMap<String, Any> = hashMapOf()
            itemMap[classSimpleName] = item
            // Cards without a url are ignored on click.
            item.url?.let {
                val objectUri = UriProvider.parseUri(it, itemMap)
                Timber.v("Marketing Card Click finalUri for item of class $classSimpleName: $objectUri")
                mCurrentItem = item
                onClickDeepLink.postValue(objectUri)
            }
        }
    }

    private fun getDeepLinkForMediaKey(key: String): String? {
        return if (mDeepLinkList.containsKey(key)) {
            mDeepLinkList[key]
        } else {
            null
        }
    }

    protected fun loadAdDetails(persona: Persona) {
        // Ad code and size change only when "show_inline_ads" is true; otherwise the earlier
        // values stay, which are initially a null code and SMART_BANNER.
        persona.adConfig?.also { adConfig ->
            if (adConfig.getBooleanConfiguration("show_inline_ads")) {
                mAdCode = persona.adConfig?.getStringConfigurationOrNull("ad_unit_path")
                persona.adConfig?.also { adConfig ->
                    mAdSize = AllianceAdSize.getSizeFromComponent(adConfig)
                }
            }
        }
    }

    /**
     * Does not reload; the new key takes effect on the next loadData call and on later media
     * clicks.
     */
    fun updateMediaTag(key: String?) {
        mFilterKey = key
    }
}
