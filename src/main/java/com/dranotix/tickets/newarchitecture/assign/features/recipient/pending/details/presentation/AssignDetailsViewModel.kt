/*
 * Drives the assignment details screen. onEvent runs loads and acceptances in viewModelScope and
 * publishes each stage as a new AssignDetailsState. onDisplayDetails records through LiveData
 * which assignment was opened and from where. A load replaces the whole state and clears any
 * earlier acceptance, while an acceptance keeps the loaded details beside its own progress.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.model.AssignDetailsSource
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases.AcceptAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases.GetAssignDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** A pending assignment's details and its acceptance. */
class AssignDetailsViewModel(
    private val getAssignDetails: GetAssignDetails,
    private val acceptAssign: AcceptAssign,
    private val configManager: ConfigManager,
) : ViewModel() {
    private val _viewState = MutableStateFlow(AssignDetailsState())
    val viewState: StateFlow<AssignDetailsState> = _viewState

    /**
     * Set by onDisplayDetails when a list row is tapped; a new observer receives the last value it
     * held.
     */
    private val assignEventsDetails = MutableLiveData<AssignDetailsSource>()
    val getAssignEventsDetails: LiveData<AssignDetailsSource> = assignEventsDetails

    fun onEvent(event: AssignDetailsEvents) {
        when (event) {
            is AssignDetailsEvents.LoadDetails -> viewModelScope.launch {
                // Shows progress first; this also drops any earlier accept state.
                _viewState.value = AssignDetailsState(AssignDetailsState.Details(isLoading = true))
                // A Retrofit 401 becomes OnLoadAssignSessionExpired; any other failure, HTTP or
                // not, becomes OnLoadAssignFailure.
                _viewState.value = runCatching { getAssignDetails(event.eventId, event.assignId) }.fold(
                    { AssignDetailsState(AssignDetailsState.Details(data = it)) },
                    { if ((it as? retrofit2.HttpException)?.code() == 401) OnLoadAssignSessionExpired else OnLoadAssignFailure },
                )
            }
            is AssignDetailsEvents.AcceptAssign -> viewModelScope.launch {
                // Read before the loading state is set, so the details survive both the loading
                // state and the result state.
                val details = _viewState.value.details
                _viewState.value = AssignDetailsState(details, AssignDetailsState.Accept(isLoading = true))
                // On success, the returned count goes into Accepted, for example 2 tickets gives
                // Accepted(2).
                _viewState.value = runCatching { acceptAssign(event.eventId, event.assignId) }.fold(
                    { AssignDetailsState(details, AssignDetailsState.Accept(isAccepted = AssignDetailsState.Accepted(it))) },
                    { AssignDetailsState(details, AssignDetailsState.Accept(error = it.message ?: "")) },
                )
            }
            // Both events go back to an empty state, with no details and no accept result.
            AssignDetailsEvents.Finish, AssignDetailsEvents.OnCloseErrorMessage -> _viewState.value = AssignDetailsState()
        }
    }

    /** Opens the details of [details] from [source]. */
    fun onDisplayDetails(details: PendingAssign?, position: Int?, source: String) {
        assignEventsDetails.value = AssignDetailsSource(source, details)
    }
}
