/*
 * Defines the details screen's state and the events it reacts to. The view model replaces the
 * whole state object on every change.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign

/** The assignment details sheet: the details' load and the acceptance's outcome. */
open class AssignDetailsState(val details: Details? = null, val accept: Accept? = null) {
    /**
     * The view model sets only isLoading or data here; a failed load uses OnLoadAssignFailure or
     * OnLoadAssignSessionExpired instead.
     */
    data class Details(val data: PendingAssign? = null, val error: String? = null, val isLoading: Boolean = false)
    data class Accept(val isAccepted: Accepted? = null, val error: String? = null, val isLoading: Boolean = false)
    data class Accepted(val ticketsCount: Int)
}

/** The details could not be loaded. */
object OnLoadAssignFailure : AssignDetailsState()

/** The member's session ended while loading the details. */
object OnLoadAssignSessionExpired : AssignDetailsState()

/**
 * Events sent to AssignDetailsViewModel.onEvent; Finish and OnCloseErrorMessage both reset the
 * state.
 */
sealed class AssignDetailsEvents {
    data class LoadDetails(val isArchtics: Boolean, val eventId: String, val assignId: String) : AssignDetailsEvents()
    data class AcceptAssign(val isArchtics: Boolean, val eventId: String, val assignId: String) : AssignDetailsEvents()
    data object Finish : AssignDetailsEvents()
    data object OnCloseErrorMessage : AssignDetailsEvents()
}
