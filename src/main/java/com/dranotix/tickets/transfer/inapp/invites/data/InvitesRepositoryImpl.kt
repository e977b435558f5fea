/*
 * Serves invites from the cache unless a refresh is asked for or nothing is cached yet, and caches
 * every fetch.
 */
package com.dranotix.tickets.transfer.inapp.invites.data

import com.dranotix.tickets.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.tickets.transfer.inapp.invites.data.remote.InvitesRemote
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite
import com.dranotix.tickets.transfer.inapp.invites.domain.repository.InvitesRepository

/** The invites from the cache, fetched from the backend when asked or not cached yet. */
class InvitesRepositoryImpl(private val invitesRemote: InvitesRemote, private val invitesCache: InvitesCache) : InvitesRepository {
    /**
     * A cached empty list is still returned when refresh is false. A failed fetch throws and keeps
     * the old cache.
     */
    override suspend fun getInvites(refresh: Boolean): List<Invite> =
        invitesCache.get()?.takeUnless { refresh } ?: invitesRemote.fetchInvites().also { invitesCache.put(it) }
}
