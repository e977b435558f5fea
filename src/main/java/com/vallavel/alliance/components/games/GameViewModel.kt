/*
 * Base for game listings, where a subclass fetches the games and names each game's group. Loaded
 * games go into mGames, and its observer regroups them into tabs, picks the selected group and
 * publishes that group's games as results. onTabSelected only changes the selected name, and
 * recomputeGamesInGrouping shows its games. Tracking is armed once, then reports the first
 * non-empty list it sees.
 */
package com.vallavel.alliance.components.games

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.models.extras.GAItem
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.GAPurchaseItemListAction
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The games of a games list (GameListingFragment), split into groups shown as tabs; the list shows
 * the games of the selected group ([liveGroup]), which starts as the group of the next game.
 */
abstract class GameViewModel : ContentViewModel() {

    /**
     * The raw fetched list; null until the first load finishes or fails.
     */
    private val mGames = MutableLiveData<List<Game>>()
    private val mTabs = MutableLiveData<List<Triple<String, List<Game>, String>>>()
    private val mLiveGroup = MutableLiveData<String>()
    /**
     * The last grouping, read by recomputeGamesInGrouping; empty until the first recompute.
     */
    private var mGroups: List<Triple<String, List<Game>, String>> = emptyList()
    /**
     * Armed by activateGameListTracking and disarmed after one report.
     */
    private var mTrackingActive = false

    /** The groups: name shown on the tab, its games, content description. */
    val tabs: LiveData<List<Triple<String, List<Game>, String>>> = mTabs

    /** The name of the selected group. */
    val liveGroup: LiveData<String> = mLiveGroup

    /** Loads the games of this list for the persona's league and team. */
    protected abstract suspend fun fetchGames(persona: Persona, skipCache: Boolean): List<Game>

    /** The group (tab) a game belongs to. */
    protected abstract fun groupOf(game: Game): String

    override fun loadData(skipCache: Boolean) {
        AppPersonaProvider.getAppAndPersona { _, persona ->
            viewModelScope.launch {
                try {
                    // Setting the value triggers regrouping through the observer added in
                    // addInternalDataObserver.
                    mGames.value = fetchGames(persona, skipCache)
                } catch (e: Exception) {
                    Timber.v("Games of component ${mComponent?.lookupKey} failed to load with error ${e.message}")
                    // With no answer, the list ends empty: the screen shows that the content could not be loaded.
                    if (mGames.value == null) mGames.value = emptyList()
                }
            }
        }
    }

    override fun addInternalDataObserver(observer: LifecycleOwner) {
        mGames.observe(observer) {
            recomputeResultList()
        }
    }

    override fun recomputeResultList() {
        val games = mGames.value ?: return
        // LinkedHashMap keeps groups in the order their first game appears, which becomes the tab
        // order: weeks 1, 1, 2 give tabs 1 then 2.
        val groups = LinkedHashMap<String, MutableList<Game>>()
        games.forEach { groups.getOrPut(groupOf(it)) { mutableListOf() }.add(it) }
        // The group name serves as both the tab label and the content description.
        mGroups = groups.map { (name, groupGames) -> Triple(name, groupGames.toList(), name) }

        // With no games, results are cleared and the selected name is left alone. If the selected
        // group is missing, on first load or after it vanished, only the name is replaced and
        // results are not set here. Otherwise results are refreshed directly.
        if (groups.isEmpty()) {
            results.value = emptyList()
        } else if (mLiveGroup.value !in groups.keys) {
            // The group of the next game, or the last group once the season is over.
            mLiveGroup.value = games.firstOrNull { it.isNextGame() }?.let { groupOf(it) } ?: groups.keys.last()
        } else {
            // Forced, because the games may have changed even though the group did not.
            recomputeGamesInGrouping(true)
        }
        // The tabs follow the selected group, so that they show it selected.
        mTabs.value = mGroups
    }

    /**
     * Shows the games of the selected group; unless [force], an unchanged group is not shown again.
     */
    fun recomputeGamesInGrouping(force: Boolean) {
        // A selected name that matches no group, or is null, yields an empty list.
        val games = mGroups.firstOrNull { it.first == mLiveGroup.value }?.second ?: emptyList()
        // Lists are compared by content, so an equal list is not posted again unless forced.
        if (force || results.value != games) {
            results.value = games
        }
    }

    fun onTabSelected(position: Int, name: String) {
        Timber.v("Games tab $position selected: $name")
        // Only the name changes here; results follow when recomputeGamesInGrouping runs.
        mLiveGroup.value = name
    }

    /** The next [trackGameListViewed] with games reports the list (once per screen visit). */
    fun activateGameListTracking() {
        mTrackingActive = true
    }

    /** Reports the ticketed games the user sees, as an item list of their event ids. */
    fun trackGameListViewed(component: Component?, list: List<Any>?) {
        // Non-game items, such as cards, are dropped before the checks.
        val games = list?.filterIsInstance<Game>()
        // When disarmed or with no games yet, nothing is sent and the flag stays as it was, so a
        // later call that has games still reports.
        if (!mTrackingActive || games.isNullOrEmpty()) return
        mTrackingActive = false
        // Games whose event id is null or empty are left out; the event is sent even if that
        // leaves no items.
        val items = games.mapNotNull { game -> game.eventId?.takeIf { it.isNotEmpty() }?.let { GAItem(it, null, null) } }
        // Dispatched to the main store on the main thread.
        CoreModule.mainStore.dispatchMainThread(
            GAPurchaseItemListAction(itemListId = "ticketmaster", itemListName = component?.trackingName, items = items)
        )
    }
}
