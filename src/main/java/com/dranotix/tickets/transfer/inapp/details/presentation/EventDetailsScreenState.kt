/*
 * Lists the accept sheet's states: idle, loading, accepted, an error message, or polling with the
 * key, rate, invite and source needed to poll.
 */
package com.dranotix.tickets.transfer.inapp.details.presentation

import com.dranotix.tickets.eventlist.EventSource

/** The accept-transfer sheet's state. */
sealed class EventDetailsScreenState {
    data class Error(val errorMsg: String) : EventDetailsScreenState()
    data class PollingRequired(val pollingKey: String, val pollingRate: Long, val inviteId: String, val source: EventSource?) : EventDetailsScreenState()
    data object Accepted : EventDetailsScreenState()
    data object Idle : EventDetailsScreenState()
    data object Loading : EventDetailsScreenState()
}
