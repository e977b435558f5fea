/*
 * Turns an accept call into screen states: Loading at once, then Accepted, PollingRequired or
 * Error. The states are published through a LiveData that only this model writes.
 */
package com.dranotix.tickets.transfer.inapp.details.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite
import kotlinx.coroutines.launch

/** A transfer's accept sheet: accepting it, and whether the backend answers at once or asks to poll. */
class EventDetailsViewModel(private val acceptTicket: AcceptTicket) : ViewModel() {
    private val details = MutableLiveData<EventDetailsScreenState>(EventDetailsScreenState.Idle)
    val eventDetails: LiveData<EventDetailsScreenState> = details

    fun loadEventDetails(eventId: String, customAttributes: Map<String, String>?) {
        // Only resets the state to Idle.
        details.value = EventDetailsScreenState.Idle
    }

    fun acceptAssignedInvite(invite: Invite, source: String) =
        acceptTicket(invite.inviteId, invite.eventId, invite.orderId, invite.source)

    fun acceptTicket(inviteId: String, eventId: String, orderId: String?, source: EventSource?) {
        // Set on the calling thread before the launch, so callers must be on the main thread, as
        // MutableLiveData's value setter requires.
        details.value = EventDetailsScreenState.Loading
        viewModelScope.launch {
            // Any exception from the accept becomes Error with its message, or an empty message
            // when it has none.
            details.value = runCatching { acceptTicket.invoke(inviteId, eventId, orderId, source) }.fold({ result ->
                val key = result.pollingKey
                // A polling key means the backend has not finished, and 1000 is used when there is
                // no rate. Example: key k with a null rate gives PollingRequired(k, 1000,
                // inviteId, source).
                if (key != null) EventDetailsScreenState.PollingRequired(key, result.pollingRate ?: 1000L, inviteId, source)
                else EventDetailsScreenState.Accepted
            }, { EventDetailsScreenState.Error(it.message ?: "") })
        }
    }
}
