/*
 * Forwards the fetch to the Retrofit service; HTTP or parsing failures reach the caller as
 * exceptions.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.network

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data.sources.PendingAssignsNetwork

class PendingAssignsNetworkImpl(private val pendingAssignsService: PendingAssignsService) : PendingAssignsNetwork {
    override suspend fun fetchPendingAssigns() = pendingAssignsService.getPendingAssigns()
}
