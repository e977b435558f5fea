/*
 * Holds the pending-tickets banner's state: pending assigns, pending transfer invites, and the
 * navigation target. It also defines the events the banner sends.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.banner.presentation

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite

/** The pending tickets banner: the pending assignments and transfers, and where a tap on it leads. */
data class PendingTicketsToastState(
    val data: List<PendingAssign> = emptyList(),
    val pendingTransfers: List<Invite> = emptyList(),
    val navigation: Navigation = Navigation.Idle,
) {
    /**
     * Idle means no navigation. The other targets lead to the list of pending assigns or to one
     * assign's details, identified by event id, assign id and event source.
     */
    sealed class Navigation {
        data object Idle : Navigation()
        data object ToPendingAssignsList : Navigation()
        data class ToPendingAssignDetails(val eventId: String, val assignId: String, val eventSource: String) : Navigation()
    }
}

/**
 * The events the banner raises: a tap, and requests to load the pending assigns and the pending
 * transfers.
 */
sealed class PendingTicketsToastEvents {
    data object ViewClicked : PendingTicketsToastEvents()
    data object GetPendingAssigns : PendingTicketsToastEvents()
    data object GetPendingTransfers : PendingTicketsToastEvents()
}
