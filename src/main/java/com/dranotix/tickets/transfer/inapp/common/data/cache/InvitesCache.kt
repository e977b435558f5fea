/*
 * Stores invites; get returns null until something is stored.
 */
package com.dranotix.tickets.transfer.inapp.common.data.cache

import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite

interface InvitesCache {
    fun get(): List<Invite>?
    fun put(invites: List<Invite>)
}
