/*
 * Loads a component's media listing and its marketing card groups, then builds the displayed list
 * with ads spaced through the media and card groups at the top. loadData resolves the persona and
 * requests ad details. It then fetches card groups network-first, and only after that the media,
 * inside one coroutine. recomputeResultList reads the media live data, so results stay unset until
 * media have arrived.
 */
package com.vallavel.alliance.components.cheerleaders

import androidx.lifecycle.viewModelScope

import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.MediaDataProvider
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.ui.util.ListAdUtil
import com.vallavel.alliance.ui.util.ListUtil
import com.apollographql.apollo3.cache.normalized.FetchPolicy

import java.util.LinkedList

import kotlinx.coroutines.launch

import timber.log.Timber

open class CheerleaderMediaViewModel : MediaViewModel() {
    override fun loadData(skipCache: Boolean) {
        AppPersonaProvider.getAppAndPersona { _, persona ->
            loadAdDetails(persona)

            viewModelScope.launch {
                // If card groups fail, the list shows no cards and the media still load.
                val marketingCardGroups = try {
                    // An empty component key is sent when there is no component.
                    DataProvider.getMarketingCardGroups(mComponent?.lookupKey ?: "", persona.lookupKey, FetchPolicy.NetworkFirst)
                } catch (e: Exception) {
                    Timber.v("Failed to load cheerleader media listing with error ${e.message}")
                    emptyList()
                }

                try {
                    // Only elements that are MarketingCardGroup receive the component's tracking
                    // name; other elements pass through untouched.
                    marketingCardGroups.forEach { (it as? MarketingCardGroup)?.screenName = mComponent?.trackingName }
                    mLiveMarketingCards.value = marketingCardGroups
                    // Media use the cache policy chosen from skipCache, whereas the card groups
                    // are always requested network-first.
                    MediaDataProvider.getMedias(mediaType = mMediaType, filter = mFilterKey, fetchPolicy = cachePolicy(skipCache)) {
                        mLiveData.value = it
                    }
                } catch (e: Exception) {
                    Timber.v("Failed to load cheerleader media listing with error ${e.message}")
                }
            }
        }
    }

    override fun recomputeResultList() {
        val resultsList = LinkedList<Any>()
        mLiveData.value?.let { list ->
            val filteredList = list.filterNotNull()
            val delimiter = "|"
            // The ad interval is the size of the component's set configuration read with the |
            // delimiter. It falls back to 5 when the component or that set is missing.
            resultsList.addAll(
                ListAdUtil.appendAdsToList(
                    list = filteredList,
                    adCode = mAdCode,
                    containerName = mComponent?.trackingName,
                    indexInterval = mComponent?.getSetConfigurationWithDelimiter(delimiter)?.size ?: 5,
                    availableSlotsString = mComponent?.getStringConfigurationOrNull("available_ad_slots")
                )
            )
            // Card groups go on top only when at least one exists; otherwise the media-and-ads
            // list is used as it is.
            results.value = if ((mLiveMarketingCards.value?.size ?: 0) > 0) ListUtil.addTopMarketingCardGroupToList(resultsList, mLiveMarketingCards.value ?: listOf()) else resultsList
        }
    }
}
