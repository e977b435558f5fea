/*
 * Domain access to one assignment by event and assign id: read it, or accept it.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign

interface AssignDetailsRepository {
    suspend fun getDetails(eventId: String, assignId: String): PendingAssign
    /**
     * Gives the accepted ticket count.
     */
    suspend fun accept(eventId: String, assignId: String): Int
}
