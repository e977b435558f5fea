/*
 * Declares the ticket fetch that the tickets screen calls, the result it returns, and the
 * lower-level backend call that takes device and token details. fetchTicketsOnIo is the archtics
 * path. It resolves the member id, asks for postings, then fetches tickets and passes both to the
 * fetcher for merging.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.util.Either

/** Fetches an event's tickets from the backend that sold them. */
interface TicketsFetcher {
    /**
     * Error carries a message string; Data carries the stored tickets along with the postable and
     * transferable subsets.
     */
    suspend fun fetchTickets(eventInfo: TmxEventListModel.EventInfo, isNfcSupported: Boolean): Either<String, Response>

    /** The event's tickets as stored after the fetch, with those that can be posted or transferred. */
    data class Response(
        val eventInfo: TmxEventListModel.EventInfo,
        val networkReceivedTickets: List<EventTicket>,
        val postingTickets: List<EventTicket>,
        val transferTickets: List<EventTicket>,
        val didDeviceBindingFailDueToTooManyBindings: Boolean = false,
    )
}

/** The backend call for an event's secure tickets. */
interface TicketsFetcherRepository {
    /**
     * The device key id, key signature and token may each be null. The archtics path passes null
     * for all three.
     */
    suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        globalId: String?,
        isNfcSupported: Boolean,
        deviceKeyId: String?,
        deviceKeySignature: String?,
        packageName: String,
        token: String?
    ): Either<String, TmxEventTicketsResponseBody>
}

/**
 * The archtics fetch: the member's postings and the event's tickets (no device key is bound and no integrity token is
 * had on this device), merged and stored by the fetcher.
 */
internal suspend fun fetchTicketsOnIo(
    eventInfo: TmxEventListModel.EventInfo,
    fetcher: ArchticsTicketsFetcher,
    isNfcSupported: Boolean
): Either<String, TicketsFetcher.Response> {
    // Uses the stored archtics member id, falling back to memberId and then to an empty string.
    val globalId = fetcher.userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)?.id
        ?: fetcher.userInfoManager.memberId.orEmpty()
    // The postings request is made before the ticket fetch, and its result is handed to
    // processTicketsResponse together with the tickets.
    val postings = fetcher.getPostingTicketsAsync(eventInfo.mEventId.orEmpty())
    // A failed ticket fetch is returned as the same Error message. Only a successful one is
    // processed.
    return fetcher.getTickets(globalId, eventInfo, isNfcSupported, null, null, null)
        .wrap({ Either.Error(it) }) { fetcher.processTicketsResponse(postings, it, eventInfo) }
}
