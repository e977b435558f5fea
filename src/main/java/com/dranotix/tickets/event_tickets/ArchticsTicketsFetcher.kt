/*
 * Builds an event's ticket list for an Archtics account and returns it as a Response wrapped in
 * Either. getTickets fetches the event's tickets from the server and adjusts them: it syncs the
 * entry clock, drops resale tickets when there is no member, and puts a void ticket first.
 * processTicketsResponse adds resale postings to that list, persists the merged list, and then
 * reads it back from local storage. The Response is built from the stored copy, so the persist
 * must come before the load. getPostingTicketsAsync and getTransferTicketsAsync return null, not
 * an Error, when the member lacks the right.
 */
package com.dranotix.tickets.event_tickets

import android.content.Context
import com.dranotix.presence.time.SecureEntryClock
import com.dranotix.tickets.event_tickets.TicketsFetcher.Response
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.resale.TmxPostingDetailsResponseBody
import com.dranotix.tickets.transfer.TmxTransferDetailsResponseBody
import com.dranotix.tickets.util.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null archticsMember turns off postings and transfers, stores tickets under an empty member id,
 * and removes posted or sold tickets in getTickets.
 */
class ArchticsTicketsFetcher(
    internal val context: Context,
    private val ticketsFetcherRepository: TicketsFetcherRepository,
    private val postingsRepository: TicketPostingsRepository,
    private val transferRepository: TicketTransferRepository<String>,
    private val ticketsLocalRepository: TicketsLocalRepository,
    private val ticketTransferMapper: TicketTransferMapper,
    private val ticketPostingMapper: TicketPostingMapper,
    private val eventTicketMapper: EventTicketMapper,
    private val voidMapper: VoidTicketMapper,
    private val availablePostingTransferMapper: AvailablePostingTransferMapper,
    private val secureEntryClock: SecureEntryClock,
    private val archticsMember: UserInfoManager.MemberInfo?,
    private val eventDescription: String,
    internal val configManager: ConfigManager,
    internal val userInfoManager: UserInfoManager
) : TicketsFetcher {

    // Fetches the tickets on the IO dispatcher.
    override suspend fun fetchTickets(
        eventInfo: TmxEventListModel.EventInfo,
        isNfcSupported: Boolean
    ): Either<String, Response> {
        // fetchTicketsOnIo receives this instance along with the event and NFC flag, and its
        // Either is returned to the caller unchanged.
        return withContext(Dispatchers.IO) { fetchTicketsOnIo(eventInfo, this@ArchticsTicketsFetcher, isNfcSupported) }
    }

    internal suspend fun processTicketsResponse(
        postingsResponse: Either<String, List<TmxPostingDetailsResponseBody.TmxPostingItem>?>?,
        ticketsResponseBody: TmxEventTicketsResponseBody?,
        eventInfo: TmxEventListModel.EventInfo,
        didDeviceBindingFailDueToTooManyBindings: Boolean = false
    ): Either<String, Response> {
        // An Error or null postings response is treated as having no postings, so ticket
        // processing still goes ahead.
        val postings = if (postingsResponse != null && postingsResponse.isData)
            (postingsResponse as Either.Data<List<TmxPostingDetailsResponseBody.TmxPostingItem>>).d
        else null

        val tickets = ticketsResponseBody?.tickets ?: listOf()
        val postingTickets = postings?.let { ticketPostingMapper.map(it) } ?: listOf()
        val allTickets = tickets.toMutableList()
        // Each posting whose id, ignoring case, matches no ticket is inserted at index 0. For
        // example, tickets [A,B] and postings [b,C,D] give [D,C,A,B].
        postingTickets.forEach { postingTicket ->
            if (allTickets.none {
                    it.mTicketId.equals(postingTicket.mTicketId, true)
                }) {
                allTickets.add(0, postingTicket)
            }
        }
        val ssotTicket = mutableListOf<TmxEventTicketsResponseBody.EventTicket>().apply {
            addAll(allTickets)
        }
        // The merged list is passed to the mapper before it is persisted, so any change the mapper
        // makes to these tickets is what gets stored.
        eventTicketMapper.map(ssotTicket, eventInfo, eventDescription)

        // Persist and load use the same id, so a missing member still reads back what it wrote,
        // under the empty id.
        val listId = archticsMember?.localId ?: ""

        // When the merged list is empty nothing is written, yet the load below can still return
        // tickets stored earlier under the same key.
        persistTickets(ssotTicket, eventInfo, listId, "ticketInfoList")

        val localTickets = loadLocalTicketsAsync(
            eventInfo, listId
        )

        // A null or empty local list turns into an Error with an empty message, even when the
        // server fetch succeeded.
        return if (!localTickets.isNullOrEmpty()) {
            val postingTransferTickets =
                availablePostingTransferMapper.getAvailablePostingTransferTickets(
                    localTickets
                )

            Either.Data(
                Response(
                    eventInfo,
                    localTickets,
                    postingTransferTickets.postingTickets,
                    postingTransferTickets.transferTickets,
                    didDeviceBindingFailDueToTooManyBindings = didDeviceBindingFailDueToTooManyBindings
                )
            )
        } else Either.Error("")
    }

    internal suspend fun getTickets(
        globalId: String,
        eventInfo: TmxEventListModel.EventInfo,
        isNfcSupported: Boolean,
        deviceKeyId: String?,
        deviceKeySignature: String?,
        token: String?
    ): Either<String, TmxEventTicketsResponseBody> {
        val response = ticketsFetcherRepository.fetchTickets(
            eventInfo,
            globalId,
            isNfcSupported,
            deviceKeyId,
            deviceKeySignature,
            context.packageName,
            token
        )

        // wrap passes a fetch error through as Error and hands a successful body to the block
        // below.
        return response.wrap({ Either.Error(it) }) { ticketsResponseBody ->
            if (ticketsResponseBody.hasRotatingEntryTicket()) {
                // The clock is synced only when the body holds a rotating entry ticket.
                secureEntryClock.syncTime()
            }

            ticketsResponseBody.tickets?.let { tickets ->
                eventInfo.mTicketCount = tickets.size
                val ticketList = tickets.toMutableList()
                // Walking from the end lets removeAt(i) run without shifting the indices still to
                // be visited. For example, removing index 2 of 4 leaves indices 0 and 1 where they
                // were.
                for (i in ticketList.size - 1 downTo 0) {
                    val ticket = ticketList[i]
                    val postingStatus = ticket.mPostingStatus
                    if (archticsMember == null) {
                        if (postingStatus == "POSTED" ||
                            postingStatus == "PENDING POSTED" ||
                            postingStatus == "PENDING CANCELED" ||
                            postingStatus == "SOLD"
                        ) {
                            ticketList.removeAt(i)
                        }
                    }
                    // A pending transfer is marked as sent once, whether or not the member check
                    // above removed the ticket.
                    if (ticket.mTransferStatus == "TRANSFER PENDING") {
                        ticket.mTransferSentCount = 1
                    }
                }
                ticketsResponseBody.tickets = ticketList
            }

            // One void ticket built from all voided orders is added, either as the first entry or
            // as a new list when tickets is null.
            ticketsResponseBody.voidedOrders?.takeIf { it.isNotEmpty()}?.run {
                ticketsResponseBody.tickets?.add(0, voidMapper.map(this, eventInfo)) //Adds a void ticket as the first ticket.
                    ?: run { ticketsResponseBody.tickets = mutableListOf(voidMapper.map(this, eventInfo)) }
            }

            Either.Data(ticketsResponseBody)
        }
    }

    /**
     * Return a posting tickets response wrapped in the container Either. If the container is of type
     * Either.Error, this indicates that the fetch failed. If the container is of type Either.Data, this indicates
     * that the fetch succeeded. Keep in mind that when the container is of type Either.Data, the List of posting
     * tickets could be empty if the user has no posted tickets. Returns null if the member cannot resell.
     */
    internal suspend fun getPostingTicketsAsync(
        eventId: String
    ): Either<String, List<TmxPostingDetailsResponseBody.TmxPostingItem>?>? {
        // Returning null here, not an Error, marks resale as not applicable.
        if (archticsMember == null || !archticsMember.canResell) {
            return null
        }
        val response = postingsRepository.fetchPostingTickets(
            eventId
        )

        return response.wrap({ Either.Error(it) }) { postingItems ->
            Either.Data(
                postingItems ?: emptyList()
            )
        }
    }

    private suspend fun getTransferTicketsAsync(
        eventInfo: TmxEventListModel.EventInfo,
        eventId: String
    ): Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>?>? {
        // Transfers are also skipped for events flagged mUseTmtt.
        if (archticsMember == null || !archticsMember.canTransfer || eventInfo.mUseTmtt) {
            return null
        }
        val response = transferRepository.fetchTransferTickets(
            eventId
        )

        return response.wrap({ Either.Error(it) }) { transferItems ->
            Either.Data(
                transferItems ?: emptyList()
            )
        }
    }

    private suspend fun persistTickets(
        ticketList: List<TmxEventTicketsResponseBody.EventTicket>?,
        eventInfo: TmxEventListModel.EventInfo,
        memberId: String,
        ticketType: String
    ) {
        // A null or empty list writes nothing.
        ticketList?.takeIf {
            it.isNotEmpty()
        }?.let { definedTicketList ->
            ticketsLocalRepository.persistTickets(
                eventInfo,
                definedTicketList,
                "",
                memberId,
                ticketType
            )
        }
    }

    private suspend fun loadLocalTicketsAsync(
        eventInfo: TmxEventListModel.EventInfo,
        memberId: String
    ): List<TmxEventTicketsResponseBody.EventTicket>? {
        // The empty string and the "ticketInfoList" type must match what persistTickets stores, or
        // nothing is loaded.
        return ticketsLocalRepository.loadTickets(
            eventInfo,
            "",
            memberId,
            "ticketInfoList"
        )
    }
}
