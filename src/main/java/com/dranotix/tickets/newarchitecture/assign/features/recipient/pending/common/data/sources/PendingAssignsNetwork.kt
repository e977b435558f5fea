/*
 * Backend source the repository calls when the cache holds nothing or a refresh is asked.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data.sources

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign

interface PendingAssignsNetwork {
    suspend fun fetchPendingAssigns(): List<PendingAssign>
}
