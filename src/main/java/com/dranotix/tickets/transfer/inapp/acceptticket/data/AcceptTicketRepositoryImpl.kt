/*
 * Wraps the accept API so that a successful accept also updates the invites cache.
 */
package com.dranotix.tickets.transfer.inapp.acceptticket.data

import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.tickets.transfer.inapp.acceptticket.remote.AcceptTicketApi
import com.dranotix.tickets.transfer.inapp.common.data.cache.InvitesCache

/** Accepts at the backend, then drops the invite from the cached ones. */
class AcceptTicketRepositoryImpl(private val acceptTicketApi: AcceptTicketApi, private val invitesCache: InvitesCache) : AcceptTicketRepository {
    override suspend fun accept(inviteId: String, eventId: String, orderId: String?, source: EventSource?) =
        acceptTicketApi.accept(inviteId, eventId, orderId, source).also {
            // Runs only after accept returns; a thrown error leaves the cache untouched. Example:
            // with invites a and b cached, accepting a stores only b. With nothing cached, nothing
            // is stored.
            invitesCache.get()?.let { cached -> invitesCache.put(cached.filter { i -> i.inviteId != inviteId }) }
        }
}
