/*
 * Domain entry point for pending assignments; refresh true skips any cached list and fetches anew.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign

interface PendingAssignsRepository {
    suspend fun getPendingAssigns(refresh: Boolean): List<PendingAssign>
}
