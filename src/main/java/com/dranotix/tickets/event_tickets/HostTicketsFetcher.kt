/*
 * Loads a host's tickets for an event from the network, adjusts them, stores them locally and
 * returns what the local store then holds. fetchTickets runs on the IO dispatcher and calls
 * getTicketsAsync, which fetches through the repository and changes the response before returning
 * it: clock sync, encoded order id, ticket count, transfer sent count and voided order setup.
 * processTicketsResponse then maps the tickets, persists them under the first host order's id,
 * reloads them and splits the network tickets into posting and transfer lists. A fetch error or an
 * empty reload comes back as Either.Error.
 */
package com.dranotix.tickets.event_tickets

import android.content.Context
import com.dranotix.presence.time.SecureEntryClock
import com.dranotix.tickets.event_tickets.TicketsFetcher.Response
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.eventlist.TmxEventListModel.EventInfo
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.util.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HostTicketsFetcher constructor(
    private val context: Context,
    private val ticketsFetcherRepository: TicketsFetcherRepository,
    private val ticketsLocalRepository: TicketsLocalRepository,
    private val eventTicketMapper: EventTicketMapper,
    private val availablePostingTransferMapper: AvailablePostingTransferMapper,
    private val secureEntryClock: SecureEntryClock,
    private val eventDescription: String,
    private val encodedOrderSetter: EncodedOrderSetter,
    private val voidedOrderAdder: VoidedOrderAdder,
    private val userInfoManager: UserInfoManager,
    private val configManager: ConfigManager
) : TicketsFetcher {
    override suspend fun fetchTickets(
        eventInfo: EventInfo,
        isNfcSupported: Boolean
    ): Either<String, Response> {
        // Fetching, changing, persisting and reloading all run on Dispatchers.IO.
        return withContext(Dispatchers.IO) {
            var errorMessage = ""
            var responseBody: TmxEventTicketsResponseBody? = null
            // The global id, device key id, signature and token are all passed as null from this
            // path.
            getTicketsAsync(
                eventInfo,
                null,
                isNfcSupported,
                null,
                null,
                null
            ).wrap({
                // wrap only records which side came back. The outcome is decided below by whether
                // responseBody was set.
                errorMessage = it
                it
            }, {
                responseBody = it
                it
            })
            // A body goes on to processing; otherwise the repository's error message is returned.
            responseBody?.let {
                processTicketsResponse(it, eventInfo)
            } ?: Either.Error(errorMessage)
        }
    }

    private suspend fun processTicketsResponse(
        ticketsResponseBody: TmxEventTicketsResponseBody?,
        eventInfo: EventInfo,
        didDeviceBindingFailDueToTooManyBindings: Boolean = false
    ): Either<String, Response> {
        // A null body or null ticket list becomes an empty mutable list, so mapping and splitting
        // still run.
        val tickets =
          ticketsResponseBody?.tickets?.toMutableList() ?: mutableListOf<EventTicket>().toMutableList()
        // The mapper's return value is unused; the same list object is what gets persisted and
        // split below.
        eventTicketMapper.map(
            eventTicketList = tickets,
            eventInfo = eventInfo,
            description = eventDescription
        )
        // Only the first host order's id keys the stored tickets. With no orders or a null id, the
        // key falls back to an empty id.
        val orderId = eventInfo.mHostOrders
            ?.takeIf { it.isNotEmpty() }
            ?.first()
            ?.mOrderId.orEmpty()
        val encryptedUserEmail = ""
        val ticketInfoDataSource = "ticketInfoList"
        persistTickets(
            tickets,
            eventInfo,
            orderId,
            ticketInfoDataSource
        )
        val loadedTicketInfoList = ticketsLocalRepository.loadTickets(
            eventInfo,
            orderId,
            encryptedUserEmail,
            ticketInfoDataSource
        )
        // Success depends on the reloaded list, not the network list. A null or empty reload
        // returns an error with an empty message even after a successful fetch, while the posting
        // and transfer split uses the network tickets.
        return if (loadedTicketInfoList?.isEmpty() == false) {
            val availablePostingTransferTickets = availablePostingTransferMapper.getAvailablePostingTransferTickets(tickets)
            Either.Data(
                Response(
                    eventInfo = eventInfo,
                    networkReceivedTickets = loadedTicketInfoList,
                    postingTickets = availablePostingTransferTickets.postingTickets,
                    transferTickets = availablePostingTransferTickets.transferTickets,
                    didDeviceBindingFailDueToTooManyBindings = didDeviceBindingFailDueToTooManyBindings
                )
            )
        } else {
            Either.Error("")
        }
    }

    private suspend fun getTicketsAsync(
        eventInfo: EventInfo,
        globalId: String?,
        isNfcSupported: Boolean,
        deviceKeyId: String?,
        deviceKeySignature: String?,
        token: String?
    ): Either<String, TmxEventTicketsResponseBody> {
        return ticketsFetcherRepository.fetchTickets(
            eventInfo,
            globalId,
            isNfcSupported,
            deviceKeyId,
            deviceKeySignature,
            context.packageName,
            token
        ).wrap({
            Either.Error(it)
        }, { responseBody ->
            if (responseBody.hasRotatingEntryTicket()) {
                secureEntryClock.syncTime()
            }

            encodedOrderSetter.apply {
                setEncodedOrderIdToHostOrderIfNeeded(responseBody)
            }

            // eventInfo is changed as a side effect: its ticket count becomes the size of this
            // response, so 4 tickets set mTicketCount to 4.
            responseBody.tickets?.let { tickets ->
                eventInfo.mTicketCount = tickets.size

                tickets.forEach {
                    // Unlike getStatus, this comparison is case sensitive, so only the exact
                    // uppercase value sets a sent count of 1.
                    if (it.mTransferStatus == "TRANSFER PENDING") {
                        it.mTransferSentCount = 1
                    }
                }
            }
            // Voided order setup runs last, on the response already changed above.
            voidedOrderAdder.apply {
                setupTicketAsVoidedOrderIfNeeded(responseBody)
            }
            Either.Data(responseBody)
        }) as Either<String, TmxEventTicketsResponseBody>
    }

    private suspend fun persistTickets(
        ticketList: List<EventTicket>?,
        eventInfo: EventInfo,
        orderId: String,
        ticketInfoDataSource: String
    ) {
        // Nothing is written for a null or empty list, so an empty fetch leaves the local store
        // untouched.
        ticketList?.takeIf { it.isNotEmpty() }?.let {
            ticketsLocalRepository.persistTickets(
                eventInfo,
                it,
                orderId,
                "",
                ticketInfoDataSource
            )
        }
    }
}
