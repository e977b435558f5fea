/*
 * Keeps the last fetched pending assignments in memory so the repository can reuse them until a
 * refresh.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.cache

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data.sources.PendingAssignsCache
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign

/** The last pending assignments, in memory. */
class PendingAssignsCacheImpl() : PendingAssignsCache {
    /**
     * Volatile so that a put on one thread is seen by a get on another; it stays null until the
     * first put.
     */
    @Volatile private var assigns: List<PendingAssign>? = null
    override fun get() = assigns
    override fun put(assigns: List<PendingAssign>) {
        this.assigns = assigns
    }
}
