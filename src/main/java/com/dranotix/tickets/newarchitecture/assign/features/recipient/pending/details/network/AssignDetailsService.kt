/*
 * Retrofit endpoints for one assignment, addressed by event id and assign id as path segments.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The backend's assignment endpoints. */
interface AssignDetailsService {
    /**
     * Retrofit URL-encodes each path value by default.
     */
    @GET("api/v1/member/assigns/{eventId}/{assignId}.json")
    suspend fun getDetails(@Path("eventId") eventId: String, @Path("assignId") assignId: String): PendingAssign

    @POST("api/v1/member/assigns/{eventId}/{assignId}/accept")
    suspend fun accept(@Path("eventId") eventId: String, @Path("assignId") assignId: String): AcceptResponse

    /**
     * Body of the accept call; only ticketCount is read from it.
     */
    data class AcceptResponse(val ticketCount: Int)
}
