/*
 * Retrofit declaration of the pending-assignments endpoint, parsed straight into the domain model.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.network

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import retrofit2.http.GET

/** The backend's pending assignments of the member. */
interface PendingAssignsService {
    /**
     * Resolved against the Retrofit base URL.
     */
    @GET("api/v1/member/assigns/pending.json")
    suspend fun getPendingAssigns(): List<PendingAssign>
}
