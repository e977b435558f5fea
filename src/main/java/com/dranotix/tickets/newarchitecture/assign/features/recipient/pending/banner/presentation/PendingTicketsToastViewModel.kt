/*
 * Turns view events into coroutine work that reads pending assignments and pending transfers and
 * writes the results into one state flow. Load events ask for fresh data and store the lists in
 * the state. A click reads without refreshing and emits a navigation target, then sets it back to
 * Idle after a short delay, so the view has to observe the state to act on it. A config flag
 * decides whether the click looks at assignments only or at assignments and transfers merged into
 * one list.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.banner.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.usecases.AssignResult
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.usecases.GetPendingAssigns
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.InviteResult
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite
import com.dranotix.tickets.util.Log

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class PendingTicketsToastViewModel(
    private val getPendingAssigns: GetPendingAssigns,
    private val getPendingTransfers: GetInvites
    ) : ViewModel() {

    companion object{
        /**
         * Time in milliseconds that a navigation value stays in the state before it is reset to
         * Idle.
         */
        private const val DELAY : Long = 500
        private const val SINGLE_ASSIGNMENT : Int = 1
    }

    /**
     * Resolved lazily, so the singleton is first fetched on the first click rather than when the
     * view model is built.
     */
    private val configManager : ConfigManager by lazy { ConfigManager.getInstance() }

    private val _viewState: MutableStateFlow<PendingTicketsToastState> = MutableStateFlow(
        PendingTicketsToastState()
    )
    val viewState: StateFlow<PendingTicketsToastState> = _viewState

    fun onEvent(
        event: PendingTicketsToastEvents
    ): Job = viewModelScope.launch {
        when (event) {
            is PendingTicketsToastEvents.ViewClicked -> onViewClicked()
            is PendingTicketsToastEvents.GetPendingAssigns -> getPendingAssigns()
            is PendingTicketsToastEvents.GetPendingTransfers -> getPendingTransfers()
        }
    }

    private suspend fun onViewClicked() {
        if (!configManager.isEventsRedesignEnabled) {
            getPendingAssigns.invoke(refresh = false)
                .collectLatest{
                        result ->
                    when (result) {
                        is AssignResult.Success -> {
                            val navEvent : PendingTicketsToastState.Navigation =
                                if (result.data.isNotEmpty()) {
                                    // Exactly one assignment opens its details screen with its
                                    // ids, two or more open the list, and none leaves navigation
                                    // at Idle.
                                    if (result.data.size == SINGLE_ASSIGNMENT) {
                                        val pendingAssign = result.data.first()
                                        PendingTicketsToastState.Navigation.ToPendingAssignDetails(
                                            eventId = pendingAssign.eventId,
                                            assignId = pendingAssign.assignId,
                                            eventSource = pendingAssign.source
                                        )
                                    } else {
                                        PendingTicketsToastState.Navigation.ToPendingAssignsList
                                    }
                                } else {
                                    PendingTicketsToastState.Navigation.Idle
                                }
                            // Copying the current value keeps the data and pendingTransfers fields
                            // and changes only navigation.
                            _viewState.emit(viewState.value.copy(navigation = navEvent))
                            //reset navigation to idle after a short delay
                            delay(DELAY)
                            // Because collectLatest cancels the block when a newer result arrives,
                            // a result during the delay skips this reset and the new result's
                            // navigation is emitted instead.
                            _viewState.emit(
                                viewState.value.copy(navigation = PendingTicketsToastState.Navigation.Idle)
                            )
                        }

                        is AssignResult.Error -> {
                            // Errors are only logged; the state and navigation stay unchanged.
                            Log.e("Pending tickets for toast", result.errorMsg)
                        }

                        else -> Unit
                    }
                }
        } else {
            val assignFlow = getPendingAssigns.invoke(refresh = false)
            val transferFlow = getPendingTransfers.invoke(refresh = false)
            combineTransferAndAssignList(assignFlow, transferFlow)
        }
    }

    private suspend fun combineTransferAndAssignList(
        getPendingAssignsFlow: Flow<AssignResult>,
        getPendingTransfersFlow: Flow<InviteResult>
    ) {
        // combine emits only after both flows have emitted once, then again on every new value
        // from either flow. A result that is not Success counts as an empty list, so two
        // assignments plus a failed transfer load still give two items and open the list.
        getPendingAssignsFlow.combine(getPendingTransfersFlow){pendingAssigns, pendingTransfers ->
            val pendingAssignList = if (pendingAssigns is AssignResult.Success) pendingAssigns.data else emptyList()
            val pendingTransfersList = if (pendingTransfers is InviteResult.Success) pendingTransfers.data.toPendingAssignList() else emptyList()
            //need to convert list of type <Invite> in List<PendingAssign> for this to work
            pendingAssignList + pendingTransfersList
        }.collectLatest { pendingAssignList ->
            val navEvent: PendingTicketsToastState.Navigation =
                if (pendingAssignList.isNotEmpty()) {
                        // Any non-empty merged list opens the list, even with a single entry,
                        // because entries may come from either source.
                        PendingTicketsToastState.Navigation.ToPendingAssignsList
                } else {
                    PendingTicketsToastState.Navigation.Idle
                }
            _viewState.emit(viewState.value.copy(navigation = navEvent))
            //reset navigation to idle after a short delay
            delay(DELAY)
            _viewState.emit(
                viewState.value.copy(navigation = PendingTicketsToastState.Navigation.Idle)
            )
            }
    }

    /**
     * Maps each kept invite to a PendingAssign, with inviteId used as assignId and source turned
     * into a string. Missing optional fields become empty strings, and the date and time are
     * joined with no separator.
     */
    private fun List<Invite>.toPendingAssignList(): List<PendingAssign> {
        return this.filter {
            //skip invites without an event name
            it.eventName.isNullOrBlank().not()
        }.map {
            PendingAssign(
                eventId = it.eventId,
                assignId = it.inviteId,
                ticketCount = it.ticketCount,
                eventName = it.eventName ?: "",
                eventImageUrl = it.eventImage ?: "",
                eventDate = (it.eventDate?.date ?: "") + (it.eventDate?.time ?: ""),
                eventLocation = it.eventPlace ?: "",
                eventCity = it.eventCity ?: "",
                source = it.source.toString()
            )
        }
    }

    private suspend fun getPendingAssigns() {
        // Refreshes the assignments and replaces the data field with each successful list.
        getPendingAssigns.invoke(refresh = true)
            .collectLatest { result ->
                when (result) {
                    is AssignResult.Success -> {
                        _viewState.emit(viewState.value.copy(data = result.data))
                    }

                    is AssignResult.Error -> {
                        Log.e("Pending tickets for toast", result.errorMsg)
                    }

                    else -> Unit
                }
            }
    }

    private suspend fun getPendingTransfers() {
        // Only Success results update pendingTransfers; every other result is ignored without
        // logging.
        getPendingTransfers.invoke(refresh = true)
            .collectLatest { result ->
                when (result) {
                    is InviteResult.Success -> {
                        _viewState.emit(viewState.value.copy(pendingTransfers = result.data))
                    }

                    else -> Unit
                }
            }
    }

}
