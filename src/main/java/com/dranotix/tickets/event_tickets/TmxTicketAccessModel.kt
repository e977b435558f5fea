/*
 * Keeps one event's sorted tickets, the subset shown to the user, and the pager position within
 * that subset. With the Superbowl-only flag set, the subset holds just completed Superbowl orders;
 * otherwise available tickets are kept as well. Positions use two index spaces, all tickets and
 * available tickets, and the constructor converts between them once. swapTickets refills both
 * backing lists in place.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.common.TmxAlertMessageResponseObject
import com.dranotix.tickets.datastore.TmxObjectDataStorage
import com.dranotix.tickets.eventlist.TmxEventListResponseBody

class TmxTicketAccessModel(
    private val dataStorage: TmxObjectDataStorage<TmxAlertMessageResponseObject>,
    val tabTitles: List<String>,
    tickets: List<TmxEventTicketsResponseBody.EventTicket>,
    ticketPosition: Int,
    private val filterForSuperbowlOnly: Boolean
) {
    private var _tickets = tickets.sort().toMutableList()
    /**
     * This is the same object as _tickets, not a copy, so the refill in swapTickets shows through
     * it.
     */
    val tickets: List<TmxEventTicketsResponseBody.EventTicket> = _tickets
    /**
     * Declaration order matters here: initializers run top to bottom, and the position conversion
     * below reads both lists.
     */
    private var _availableTickets = filterAvailableOrCompletedSuperbowl(this.tickets).toMutableList()
    val availableTickets: List<TmxEventTicketsResponseBody.EventTicket> = _availableTickets
    /**
     * Converts an index into all tickets to an index into availableTickets. It is -1 when that
     * ticket is filtered out; an index past the end of all tickets gives the last available one.
     */
    var ticketPosition = convertAllToAvailableTicketsPosition(ticketPosition)
        private set
    var vipColor: Int = 0
        private set

    /**
     * Clearing and refilling keeps the exposed list references live. ticketPosition is not
     * recomputed.
     */
    fun swapTickets(tickets: List<TmxEventTicketsResponseBody.EventTicket>) {
        _tickets.clear()
        _tickets.addAll(tickets.sort())
        _availableTickets.clear()
        _availableTickets.addAll(filterAvailableOrCompletedSuperbowl(_tickets))
    }

    /**
     * The value is stored as given, with no conversion or bounds check, so it must already index
     * availableTickets.
     */
    fun updateTicketPosition(currentItem: Int) {
        ticketPosition = currentItem
    }

    /**
     * These three read the first available ticket and are null when no ticket passes the filter.
     */
    val eventName: String?
        get() = _availableTickets.firstOrNull()?.mEventName

    val eventDate: TmxEventListResponseBody.EventDate?
        get() = _availableTickets.firstOrNull()?.mEventDate

    val eventVenue: String?
        get() = _availableTickets.firstOrNull()?.mVenue

    fun isSafetix(availableTicket: TmxEventTicketsResponseBody.EventTicket?): Boolean {
        return availableTicket?.mDelivery?.let {
                    it.segmentType.equals("ROTATING_SYMBOLOGY", true) ||
                            it.segmentType.equals("NFC_ROTATING_SYMBOLOGY", true)
                }
                ?: false
    }

    val alertMessages: TmxAlertMessageResponseObject?
        get() = dataStorage.getLatestKnownDataFromLocalFile("alert_message_barcode_view.dat")

    /**
     * Example: with 5 tickets, position 7 gives the last available index. A filtered-out or
     * negative position gives -1 from indexOf, and so does any position when no tickets are
     * available.
     */
    private fun convertAllToAvailableTicketsPosition(allTicketsPosition: Int): Int {
        return if (allTicketsPosition >= _tickets.size) {
            _availableTickets.size - 1
        } else {
            _availableTickets.indexOf(_tickets.getOrNull(allTicketsPosition))
        }
    }

    private fun filterAvailableOrCompletedSuperbowl(
        tickets: List<TmxEventTicketsResponseBody.EventTicket>
    ): List<TmxEventTicketsResponseBody.EventTicket> {
        with(ArrayList<TmxEventTicketsResponseBody.EventTicket>()) {
            tickets.forEach {
                // Completed Superbowl tickets pass either way; the flag only removes the
                // availability test.
                if (((!filterForSuperbowlOnly && isAvailable(it)) ||
                            isCompletedSuperbowlTicket(it))) {
                    add(it)
                }
            }
            return this
        }
    }

    private fun isCompletedSuperbowlTicket(ticket: TmxEventTicketsResponseBody.EventTicket): Boolean {
        return ticket.isSuperbowl && ticket.mOrderStatus.equals("COMPLETED", true)
    }

    // Transferred, posted or sold tickets are never available
    private fun isAvailable(ticket: TmxEventTicketsResponseBody.EventTicket): Boolean {
        // A null barcode counts as non-empty, because null?.isEmpty() != true is true. Example: a
        // ticket with barcode "" and delivery service type "" fails all three branches, while a
        // null delivery service type passes.
        return !ticket.mTransferStatus.equals("TRANSFER PENDING", true) &&
                !ticket.mTransferStatus.equals("TRANSFER COMPLETE", true) &&
                !ticket.mPostingStatus.equals("POSTED", true) &&
                !ticket.mPostingStatus.equals("PENDING POSTED", true) &&
                !ticket.mPostingStatus.equals("SOLD", true) &&
                ((ticket.barcode?.isEmpty() != true && (ticket.durationToDeliveryDate <= 0 || !isDelayed(ticket))) ||
                        (ticket.barcode == null && ticket.mDelivery?.segmentType != null) ||
                        ticket.mDeliveryServiceType?.isEmpty() != true)
    }

    private fun isDelayed(ticket: TmxEventTicketsResponseBody.EventTicket): Boolean {
        // This is an exact, case-sensitive match, and a null delivery gives false.
        return ticket.mDelivery?.mThirdPartyStatus == "DELAYED"
    }
}
