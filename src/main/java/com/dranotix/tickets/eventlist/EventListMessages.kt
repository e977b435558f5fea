/*
 * Both message kinds share one bus, so collectors must check the type. The typealias lets invites
 * code use its own events as bus messages.
 */
package com.dranotix.tickets.eventlist

import com.dranotix.tickets.event_tickets.EventListState
import com.dranotix.tickets.transfer.inapp.invites.ui.InvitesEvents

/** What travels on the events list bus: a state for the pages, or a page's request to load the list again. */
sealed class EventListMessage {
    data class State(val state: EventListState) : EventListMessage()
    data class Refresh(val force: Boolean) : EventListMessage()
}

/** What travels on the invites bus: a request to load the invites. */
typealias InvitesMessage = InvitesEvents
