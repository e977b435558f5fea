/*
 * Defines the accept result, where a null polling key means the invite was accepted at once. It
 * also defines the repository contract that AcceptTicketRepositoryImpl and the API both implement.
 */
package com.dranotix.tickets.transfer.inapp.acceptticket.domain.repository

import com.dranotix.tickets.eventlist.EventSource

/** The backend's answer to accepting a transfer: accepted at once, or a polling key to wait on. */
data class AcceptTicketResult(val status: String?, val pollingKey: String?, val pollingRate: Long?)

interface AcceptTicketRepository {
    suspend fun accept(inviteId: String, eventId: String, orderId: String?, source: EventSource?): AcceptTicketResult
}
