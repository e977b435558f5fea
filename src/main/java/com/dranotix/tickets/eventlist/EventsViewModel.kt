/*
 * Keeps the events screen's overall state in a StateFlow and talks with the pages only through the
 * SDK's shared buses. It posts list states there and listens there for Refresh requests. The list
 * model does the loading and caching. This class turns each result into upcoming and past page
 * data, error banners, an expired-session signal or a game-day link. Call loadEvents to start and
 * deleteSessionData when the session ends.
 */
package com.dranotix.tickets.eventlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranotix.tickets.TmxConstants
import com.dranotix.tickets.customui.ErrorBannerHelper
import com.dranotix.tickets.datastore.TmxListDataStorage
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.event_tickets.EventData
import com.dranotix.tickets.event_tickets.EventListState
import com.dranotix.tickets.event_tickets.EventsData
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.newarchitecture.gameday.GameDayManager
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.tickets.transfer.inapp.details.domain.interactors.GetEventDetails
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.AreInvitesBeingAccepted
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.RemoveInvite
import com.dranotix.tickets.transfer.inapp.invites.ui.InvitesEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import android.content.Context

/**
 * The member's events screen: the list model's cached list first, then the backend's; each list goes to the upcoming
 * and past pages over the events list bus, whose pages ask for it again through the same bus.
 */
class EventsViewModel(
    private val eventListModel: TmxEventListModel,
    private val eventListStorage: TmxListDataStorage,
    private val getInvites: GetInvites,
    private val removeInvite: RemoveInvite,
    private val areInvitesBeingAccepted: AreInvitesBeingAccepted,
    private val getEventDetails: GetEventDetails,
    private val acceptTicket: AcceptTicket,
    private val subscribeAcceptTicket: SubscribeAcceptTicket,
    private val configManager: ConfigManager,
) : ViewModel() {
    /**
     * Starts as Loading, then moves to DisplayContent, EmptyEvents, GeneralError or Progress as
     * results arrive.
     */
    private val state = MutableStateFlow(EventsState.Loading)
    val eventsState: StateFlow<EventsState> = state

    private val pendingAssigns = MutableStateFlow(false)
    val hasPendingAssigns: StateFlow<Boolean> = pendingAssigns

    private val gameDay = MutableLiveData<String>()
    val gameDayObservable: LiveData<String> = gameDay

    init {
        viewModelScope.launch {
            // Acts only on Refresh messages; the State messages this class posts on the same bus
            // are ignored. The collector lives as long as viewModelScope.
            TicketsSDKSingleton.eventListBusManager.events.collect { if (it is EventListMessage.Refresh) getEvents(it.force) }
        }
    }

    fun loadEvents() {
        // The cached list is published first, so the pages show something before the backend
        // answers. The network result then replaces it.
        publish(eventListModel.loadDataFromCache())
        getEvents(false)
    }

    fun getEvents(forceRefresh: Boolean) {
        eventListModel.startLoadingList(object : TmxNetworkRequestListener {
            override fun onResponse(response: String?) {
                // A null response is handled as an empty string.
                eventListModel.handleResponse(response.orEmpty())
                ErrorBannerHelper.setLastUpdate(TicketsSdkKoinContext.koin.get<Context>(), "events_last_updated")
                // A success clears any error banner left by an earlier failure before the new list
                // is published.
                post(EventListState.RemoveErrorBanner)
                publish(eventListModel.eventInfoList)
                // Game day is checked against the whole list, upcoming and past together.
                if (GameDayManager.instance.shouldShowGameDay(EventData(eventListModel.eventInfoList))) {
                    gameDay.postValue(GameDayManager.instance.getGameDayUrl())
                }
            }

            override fun onError(statusCode: Int, error: String?) {
                // A 401 posts only the expired-session message and leaves both the state and the
                // banner flag unchanged.
                if (statusCode == 401) {
                    post(EventListState.ShowExpiredSession)
                } else {
                    // Status 0 counts as no network and anything else as a server error. The
                    // banner receives the flag's old value, so the first failure sends false and
                    // later ones send true.
                    post(EventListState.DisplayErrorBanner(
                        if (statusCode == 0) ErrorBannerHelper.ErrorType.NO_NETWORK else ErrorBannerHelper.ErrorType.SERVER_ERROR,
                        statusCode, eventListModel.isErrorBannerShown,
                    ))
                    eventListModel.isErrorBannerShown = true
                    // A failure leaves a list that is already shown in place. The screen switches
                    // to the general error only when there are no events at all.
                    if (eventListModel.eventInfoList.isEmpty()) state.value = EventsState.GeneralError
                }
            }
        })
    }

    /** Splits the list into the upcoming and past pages and sends both over the bus. */
    private fun publish(events: List<TmxEventListModel.EventInfo>) {
        // Both halves are built from the same list. For example, 5 events with 2 past give 3
        // upcoming and 2 past.
        val data = EventsData(
            EventData(events.filter { !it.mIsPastEvent }),
            EventData(events.filter { it.mIsPastEvent }),
        )
        // Each page's message carries both halves.
        post(EventListState.UpcomingEvents(data))
        post(EventListState.PastEvents(data))
        // Invites are asked to load on every publish, together with whether the event list is
        // empty.
        post(EventListState.LoadInvites(events.isEmpty()))
        state.value = if (events.isEmpty()) EventsState.EmptyEvents else EventsState.DisplayContent
    }

    private fun post(listState: EventListState) = TicketsSDKSingleton.eventListBusManager.post(EventListMessage.State(listState))

    fun updateEvent(eventInfo: TmxEventListModel.EventInfo) {
        eventListModel.updateEvent(eventInfo)
        // The whole list is published again so both pages pick up the change.
        publish(eventListModel.eventInfoList)
    }

    fun updateAllEvents() = eventListModel.updateAllEvents()

    fun displayProgress() {
        state.value = EventsState.Progress
    }

    fun dispatchInviteEvent(event: InvitesEvents) = TicketsSDKSingleton.invitesBusManager.post(event)

    /** The session ended: the cached list goes, and the pages are emptied. */
    fun deleteSessionData() {
        // Overwrites the cached list file with an empty list before telling the pages to reset.
        eventListStorage.storeLatestDataToLocalFile(emptyList(), TmxConstants.Events.EVENTLIST_SER_FILENAME)
        post(EventListState.Reset)
    }
}
