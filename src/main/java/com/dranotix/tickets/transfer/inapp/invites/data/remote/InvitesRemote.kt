/*
 * Declares the suspending fetch of the member's invites from the backend.
 */
package com.dranotix.tickets.transfer.inapp.invites.data.remote

import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite

interface InvitesRemote {
    suspend fun fetchInvites(): List<Invite>
}
