/*
 * Domain contract for reading the member's incoming transfers. With refresh set to true, it asks
 * for them from the backend.
 */
package com.dranotix.tickets.transfer.inapp.invites.domain.repository

import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite

interface InvitesRepository {
    suspend fun getInvites(refresh: Boolean): List<Invite>
}
