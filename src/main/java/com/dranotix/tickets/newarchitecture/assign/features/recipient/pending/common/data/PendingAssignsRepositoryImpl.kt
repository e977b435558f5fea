/*
 * Serves pending assignments from the cache and falls back to the network. Each fetched list is
 * stored, so later calls without refresh skip the backend.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data.sources.PendingAssignsCache
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data.sources.PendingAssignsNetwork
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.PendingAssignsRepository
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign

/** The pending assignments from the cache, fetched from the backend when asked or not cached yet. */
class PendingAssignsRepositoryImpl(private val pendingAssignsCache: PendingAssignsCache, private val pendingAssignsNetwork: PendingAssignsNetwork) : PendingAssignsRepository {
    /**
     * With refresh true, takeUnless turns a cached list into null and forces a fetch. An empty
     * cached list still counts as a hit, because only null starts a fetch. If the fetch throws,
     * the old list stays in the cache.
     */
    override suspend fun getPendingAssigns(refresh: Boolean): List<PendingAssign> =
        pendingAssignsCache.get()?.takeUnless { refresh }
            ?: pendingAssignsNetwork.fetchPendingAssigns().also { pendingAssignsCache.put(it) }
}
