/*
 * Backend side of the details repository; both calls go to the Retrofit service.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network

import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data.sources.AssignDetailsNetwork

class AssignDetailsNetworkImpl(private val assignDetailsService: AssignDetailsService, private val pSDKBridge: PSDKBridge) : AssignDetailsNetwork {
    override suspend fun getDetails(eventId: String, assignId: String) = assignDetailsService.getDetails(eventId, assignId)
    /**
     * Unwraps the accept response to its ticket count, which the domain layer passes up as the
     * accepted total.
     */
    override suspend fun accept(eventId: String, assignId: String) = assignDetailsService.accept(eventId, assignId).ticketCount
}
