/*
 * Links one list page to two shared buses: it reads list states and invite events from them, and
 * posts refresh requests and invite events back. A refresh becomes a Refresh message whose flag
 * tells a normal refresh (false) from a forced one (true). Whoever listens on the bus does the
 * loading. Factory hands a prebuilt instance to ViewModelProvider.
 */
package com.dranotix.tickets.eventlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranotix.tickets.event_tickets.EventListState
import com.dranotix.tickets.event_tickets.EventRefreshParams
import com.dranotix.tickets.event_tickets.EventsScreenType
import com.dranotix.tickets.transfer.inapp.invites.ui.InvitesEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/** One events list page: the states that the events screen sends, and its requests to load the list again. */
class TmxEventListViewModel(
    private val eventListBus: BusManager<EventListMessage>,
    private val invitesBus: BusManager<InvitesEvents>,
    val screenType: EventsScreenType,
) : ViewModel() {
    /**
     * Only State messages reach the page, so the Refresh messages posted here are filtered out of
     * this flow.
     */
    val state: Flow<EventListState> = eventListBus.events.filterIsInstance<EventListMessage.State>().map { it.state }

    val inviteEvents: Flow<InvitesEvents> = invitesBus.events

    /** A pull or the no-events card's refresh: the list loads again unless the device is offline. */
    fun refreshEventsList(params: EventRefreshParams) {
        // Offline, no Refresh is posted. The page instead gets a long error banner with no button,
        // whose first line is built from the time since lastUpdate. For example, a lastUpdate
        // 90000 ms ago passes 90000 to intervalText.
        if (!params.isConnected) {
            eventListBus.post(EventListMessage.State(EventListState.DisplayLongErrorBanner(
                params.quotaLine1(params.intervalText(System.currentTimeMillis() - params.lastUpdate)), params.quotaLine2, 0.0,
                com.dranotix.tickets.customui.TmxSnackbar.ButtonType.NONE, 0,
            )))
            return
        }
        eventListBus.post(EventListMessage.Refresh(false))
    }

    fun forceEventsRefresh(params: EventRefreshParams) = eventListBus.post(EventListMessage.Refresh(true))

    fun dispatchInviteEvent(event: InvitesEvents) = invitesBus.post(event)

    /**
     * Returns the one prebuilt instance whatever class is requested, which is why the cast is
     * unchecked.
     */
    class Factory(private val viewModel: TmxEventListViewModel) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
    }
}
