/*
 * Fetches the secure tickets of one event over HTTP and turns the outcome into an Either: the
 * decoded response body on success, or an empty error string once the failure has been reported to
 * the shared error handler. fetchTickets builds the query parameters and runs the Retrofit call in
 * Service on the IO dispatcher. It catches every Throwable, so no failure escapes to the caller.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.common.ErrorResponse
import com.dranotix.tickets.common.HandlerErrorResponse
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.util.Either
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.QueryMap

internal class ArchticsTicketsFetcherRepository(
    private val service: Service,
) : TicketsFetcherRepository {
    @SuppressWarnings("AvoidCatchingThrowable")
    override suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String?,
        isNfcSupported: Boolean,
        deviceKeyId: String?,
        deviceKeySignature: String?,
        packageName: String,
        token: String?
    ): Either<String, TmxEventTicketsResponseBody> {
        return try {
            // nfcCapableDevice is always sent, as "true" or "false". The device key id and
            // signature are added only when they are non-null.
            val dictQueryMap = mutableMapOf<String, String>(
                "nfcCapableDevice" to isNfcSupported.toString()
            )
            deviceKeyId?.let {
                dictQueryMap["deviceKeyId"] = it
            }
            deviceKeySignature?.let {
                dictQueryMap["deviceKeySignature"] = it
            }
            val result = withContext(Dispatchers.IO) {
                // A null event id becomes an empty path segment.
                service.getTickets(
                    globalId,
                    token,
                    packageName,
                    eventInfo.mEventId ?: "",
                    dictQueryMap,
                )
            }
            Either.Data(result)
        } catch (e: Throwable) {
            // For a Throwable that is not an Exception, the code stays 0 and the message stays
            // empty. For an HttpException they are the HTTP status and its reason text. For any
            // other exception the code is the hash code of its cause, or 0 when there is no cause.
            var code = 0
            var message = ""
            if (e is HttpException) {
                code = e.code()
                message = e.message()
            } else if (e is IOException || e is Exception) {
                val cause = e.cause
                if (cause != null)
                    code = cause.hashCode()
                message = e.message ?: ""
            }
            HandlerErrorResponse.getHandlerError().sendErrorResponse(ErrorResponse(code.toDouble(), message))
            // The caller gets no detail; the code and message reach only the error handler.
            Either.Error("")
        }
    }

    /**
     * Retrofit definition of the ticket request. Every call carries the fixed isArchtics header,
     * and the user id, integrity token and package name travel as headers.
     */
    interface Service {
        @Headers(
            "isArchtics: true"
        )
        @GET("events/securetickets/{eventId}.json")
        suspend fun getTickets(
            @Header("X-Tmx-Global-User-Id") globalId: String?,
            @Header("x-play-integrity-token") integrityToken: String?,
            @Header("x-play-integrity-package-name") packageName: String,
            @Path("eventId") eventId: String,
            @QueryMap options: Map<String, String>,
        ): TmxEventTicketsResponseBody
    }


}
