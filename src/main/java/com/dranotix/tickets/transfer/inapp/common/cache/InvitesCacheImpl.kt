/*
 * Holds the invites in memory only.
 */
package com.dranotix.tickets.transfer.inapp.common.cache

import com.dranotix.tickets.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite

/** The last invites, in memory. */
class InvitesCacheImpl() : InvitesCache {
    /**
     * Volatile makes a put on one thread visible to a get on another; the field is null until the
     * first put.
     */
    @Volatile private var invites: List<Invite>? = null
    override fun get() = invites
    override fun put(invites: List<Invite>) {
        this.invites = invites
    }
}
