/*
 * Turns a team's player list into the rows of a roster screen. loadData first publishes marketing
 * cards, then collects the players query into mLiveData. The observer set up in
 * addInternalDataObserver answers each new player list by calling recomputeResultList. That method
 * groups or sorts the players, puts the sort bar first and blends in any cards before writing
 * results. Because only mLiveData is observed, cards published earlier are picked up when the
 * players arrive. loadConfigurations must run before the sort bar can appear.
 */
package com.vallavel.alliance.components.roster

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.content.PlayersQuery
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.extras.Header
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.ui.util.ListUtil
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.apollographql.apollo3.cache.normalized.fetchPolicy
import com.apollographql.apollo3.cache.normalized.refetchPolicy
import kotlin.comparisons.compareBy
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.LinkedList

class RosterViewModel : ContentViewModel() {

    /**
     * Created by loadConfigurations; recomputeResultList checks isInitialized, so lists built
     * before that have no sort bar.
     */
    lateinit var mSortBar: RosterSortBar

    val mLiveData = MutableLiveData<List<Any>>()
    val mLiveMarketingCards = MutableLiveData<List<Any>>()

    /**
     * Filled from a "|"-separated configuration string, so "forwards|defense" gives two groups
     * shown in that order. A repeated key is kept only once.
     */
    var groupByKeys: MutableSet<String> = mutableSetOf()

    var currentSortField = "last_name"
    var sortAscending = true
    /**
     * Changed only by a sort_by_key containing "name", such as "first_name"; a key like
     * "jersey_number" leaves it unchanged.
     */
    var defaultNameSort = "last_name"

    /** Set once a players response has been shown. */
    var mIsDataLoaded = false

    init {
        mSubscriptionName = "roster-players"
        // mLiveData is still null here, so this call leaves results unset.
        recomputeResultList()
    }

    override fun loadConfigurations(component: Component) {
        super.loadConfigurations(component)

        // With no group_by_keys setting, earlier keys stay and the players are listed ungrouped
        // only if the set is empty.
        component.getStringConfigurationOrNull("group_by_keys")?.let {
            groupByKeys.clear()
            groupByKeys.addAll(it.split("|"))
        }

        val sortByKey = component.getStringConfigurationOrNull("sort_by_key")
        if (sortByKey == null) {
            currentSortField = "last_name"
        } else {
            currentSortField = sortByKey
            if (sortByKey.contains("name")) {
                defaultNameSort = sortByKey
            }
        }
        // A new sort bar is built on every configuration load and holds this view model.
        mSortBar = RosterSortBar(this)
    }

    override fun addInternalDataObserver(observer: LifecycleOwner) {
        mLiveData.observe(observer) {
            recomputeResultList()
        }

    }

    override fun loadData(skipCache: Boolean) {
        // A missing component sends an empty lookup key for the cards.
        AppPersonaProvider.getAppAndPersona { _, persona ->
            viewModelScope.launch {
                try {
                    val marketingCardGroups = DataProvider.getMarketingCardGroups(
                        mComponent?.lookupKey ?: "",
                        persona.lookupKey,
                        FetchPolicy.NetworkFirst
                    )
                    marketingCardGroups.forEach { group ->
                        if (group is MarketingCardGroup) {
                            group.screenName = mComponent?.trackingName
                        }
                    }
                    // Cards are published before the players query starts.
                    mLiveMarketingCards.value = marketingCardGroups
                } catch (e: Exception) {
                    // A failed card request leaves the cards out; the players still load below.
                    Timber.v("RosterViewModel cards for component ${mComponent?.lookupKey} failed with error ${e.message}")
                }
                // Each response emitted by the flow replaces the whole player list and marks the
                // data as loaded.
                try {
                    DataProvider.contentGraphClient.query(
                        PlayersQuery(
                            persona.getLeagueCodeNN(),
                            persona.getTeamCodeNN()
                        )
                    ).fetchPolicy(cachePolicy(skipCache))
                        .refetchPolicy(cachePolicy(skipCache)).toFlow()
                        .collect { result ->
                            val listFromGraphQL = processNetworkResponse(result, skipCache)
                            mLiveData.value = listFromGraphQL
                            mIsDataLoaded = true
                        }
                } catch (e: Exception) {
                    Timber.v("RosterViewModel with component ${mComponent?.lookupKey} failed with error ${e.message}")
                    // With no answer, the list ends empty: the screen shows that the content could not be loaded.
                    if (mLiveData.value == null) mLiveData.value = emptyList()
                }
            }
        }
    }

    override fun recomputeResultList() {
        val merged = LinkedList<Any>()

        // Nothing is written to results until a player list exists, even an empty one.
        mLiveData.value?.let { playersList ->
            val players = playersList.filterIsInstance<Player>()
            // In grouped mode, a player whose groupByKey matches none of the keys is left out of
            // the list.
            if (groupByKeys.isNotEmpty()) {
                groupByKeys.forEach {
                    merged.addAll(addPlayerGroup(players, it))
                }
            } else {
                merged.addAll(addSortedPlayerList(players))
            }

            // Add the sort bar if the results are not empty.
            if (merged.size > 0 && this::mSortBar.isInitialized) {
                // An empty result gets no sort bar, so the screen has nothing to sort.
                merged.add(0, mSortBar)
            }

            // Get the marketing cards if we have them.
            results.value = if (mLiveMarketingCards.value?.size ?: 0 > 0) {
                ListUtil.addTopMarketingCardGroupToList(merged, mLiveMarketingCards.value ?: emptyList())
            } else {
                merged
            }
        }
    }

    /** The players of a response; a response without data gives an empty list. */
    @Suppress("UNUSED_PARAMETER")
    private fun processNetworkResponse(result: ApolloResponse<PlayersQuery.Data>, skipCache: Boolean): List<Any> =
        result.data?.listPlayers?.items?.mapNotNull { Player.box(it) } ?: emptyList()

    /**
     * Builds one section, for example key "forwards" with three matching players: a header with
     * the translated key, then those three sorted players. If no player matches, the section adds
     * nothing, not even a header.
     */
    private fun addPlayerGroup(playerList: List<Player>, groupKey: String): List<Any> {
        val merged = LinkedList<Any>()

        val rosterSubset = LinkedList<Player>()
        playerList.forEach {
            if (it.groupByKey == groupKey) {
                rosterSubset.add(it)
            }
        }

        if (rosterSubset.isNotEmpty()) {
            merged.add(
                Header(
                    LanguageProvider.getString(groupKey, true),
                    "roster_group_header_text_color",
                    "roster_group_header_background_color"
                )
            )
            merged.addAll(addSortedPlayerList(rosterSubset))
        }

        return merged
    }

    /**
     * Unknown sort fields fall back to last name, then first name. Ties keep their input order
     * because sortedWith is stable.
     */
    private fun addSortedPlayerList(playerList: List<Player>): List<Any> {
        var sortedList: List<Player>

        if (sortAscending) {
            sortedList = when (currentSortField) {
                "jersey_number" -> playerList.sortedWith(compareBy({ it.jersey }, { it.firstName }, { it.lastName }))
                "last_name" -> playerList.sortedWith(compareBy({ it.lastName }, { it.firstName }))
                "first_name" -> playerList.sortedWith(compareBy({ it.firstName }, { it.lastName }))
                "position" -> playerList.sortedWith(compareBy({ it.fieldPositionAbbreviation }, { it.firstName }, { it.lastName }))
                else -> {
                    playerList.sortedWith(compareBy({ it.lastName }, { it.firstName }))
                }
            }
        } else {
            sortedList = when (currentSortField) {
                "jersey_number" -> playerList.sortedWith(compareBy({ it.jersey }, { it.firstName }, { it.lastName }))
                "last_name" -> playerList.sortedWith(compareBy({ it.lastName }, { it.firstName }))
                "first_name" -> playerList.sortedWith(compareBy({ it.firstName }, { it.lastName }))
                "position" -> playerList.sortedWith(compareBy({ it.fieldPositionAbbreviation }, { it.firstName }, { it.lastName }))
                else -> {
                    playerList.sortedWith(compareBy({ it.lastName }, { it.firstName }))
                }
            }
            // Reversing the whole list also reverses the tie-breakers. Ascending by last name
            // gives Anna Smith, Ben Smith; descending gives Ben Smith before Anna Smith.
            sortedList = sortedList.reversed()
        }

        return sortedList
    }
}
