/*
 * Declares the two Retrofit calls: a POST that creates an assignment for an event, and a DELETE
 * that removes one by its id.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.network

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/** The backend's assignment of an event's tickets to another person. */
interface AssignSenderService {
    @POST("api/v1/member/events/{eventId}/assigns")
    suspend fun assign(@Path("eventId") eventId: String, @Body request: AssignRequest): AssignResponse

    @DELETE("api/v1/member/events/{eventId}/assigns/{assignId}")
    suspend fun cancel(@Path("eventId") eventId: String, @Path("assignId") assignId: String): CancelResponse

    data class CancelResponse(val ticketCount: Int)
    /**
     * The means not used, e-mail or phone, is null.
     */
    data class Recipient(val firstName: String, val lastName: String, val email: String?, val phone: String?)
    data class AssignRequest(val ticketIds: List<String>, val recipient: Recipient)
    /**
     * assignId is the value the DELETE path takes.
     */
    data class AssignResponse(val assignId: String, val acceptUrl: String)
}
