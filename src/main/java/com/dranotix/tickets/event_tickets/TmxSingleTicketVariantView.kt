/*
 * Lists the setup and display calls that build each state a ticket card can be in. These include
 * available, streaming, delayed, transferred, posted, resold, voided and assigned tickets, plus
 * the many third-party delivery states. Each method receives only the fields its layout needs,
 * mostly taken from an EventTicket, so one implementation switches layouts by which method is
 * called.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.data.AssignEntity

/** The layout variants of a ticket's card, one for each state that the presenter tells apart. */
interface TmxSingleTicketVariantView {
    fun setupAvailableTicket(entryGate: String?, delivery: EventTicket.Delivery?, isAttended: Boolean)
    fun setupAvailableTicketForDeliveryType(entryGate: String?, deliveryServiceType: String)
    fun setupAvailableTicketWithTimer(ticket: EventTicket, countDownDuration: Long)
    fun setupStreamingAvailableTicket(entryGate: String?, promoterBranding: TmxEventListResponseBody.PromoterBranding?)
    fun setupStreamingTicketWithTimer(countDownDuration: Long)
    fun setupUnavailableTicket(entryGate: String?)
    fun setupDelayedTicket()
    fun setupThirdPartyTicket(entryGate: String?)
    fun setupPendingInstallments()
    fun setupSuppressedVenueTicket(appName: String, appUrl: String)
    /**
     * The pending-transfer layout also takes whether tickets are still loading. It receives the
     * recipient's name as separate first and last parts, either of which may be null.
     */
    fun setupPendingTransfer(orderId: String?, areTicketsLoading: Boolean, transferId: String?, transferDate: String?, firstName: String?, lastName: String?, sentCount: Int)
    fun setupCompletedTransfer(orderId: String?, transferDate: String?, firstName: String?, lastName: String?, claimedCount: Int)
    /**
     * addDatetime is non-null here although Posting.addDatetime is nullable, so the caller must
     * settle a value before calling. setupResoldTicket below accepts it as nullable.
     */
    fun setupPostedTicket(posting: EventTicket.Posting?, orderId: String?, isPending: Boolean, areTicketsLoading: Boolean, listedCount: Int, addDatetime: String, isF2FExchangeEnabled: Boolean, isEventActive: Boolean)
    fun setupResoldTicket(posting: EventTicket.Posting?, orderId: String?, soldCount: Int, addDatetime: String?)
    /**
     * Both the voided and the fake layouts receive the ticket's list of voided order ids, which
     * may be null.
     */
    fun setupVoidedOrder(voidedOrderIds: List<String>?)
    fun setupFakeTicket(voidedOrderIds: List<String>?)
    /**
     * The assignment state arrives as an AssignEntity rather than the ticket's own Assign. It
     * comes with the event's id, name and source, and with whether the event is active and the
     * ticket attended.
     */
    fun loadAssignState(ticket: EventTicket, orderId: String?, eventId: String, eventName: String, source: EventSource, assign: AssignEntity, isEventActive: Boolean, isAttended: Boolean)
    fun launchInstallmentsWebView(url: String, source: EventSource)
    fun setupThirdPartyNotificationTicket(ticket: EventTicket)
    fun setupThirdPartyNotificationFlashSeatsTicket(ticket: EventTicket)
    fun setupUnknownTicketPlaceholder(ticket: EventTicket)
    fun displayThirdPartyTicketPDF()
    fun displayThirdPartyTicketInProgress()
    /**
     * The ready-by date comes as separate month and day texts, either possibly null, together with
     * the seat count.
     */
    fun displayThirdPartyTicketReadyBy(seatQty: Int, month: String?, day: String?)
    fun displayThirdPartyTicketCompletedUPS(ticket: EventTicket)
    fun displayThirdPartyTicketInProgressUPS(ticket: EventTicket)
    fun displayThirdPartyTicketDelayedUPS(ticket: EventTicket)
    fun displayThirdPartyTicketCompletedFlashSeats(ticket: EventTicket)
    fun displayThirdPartyTicketInProgressFlashSeats(ticket: EventTicket)
    fun displayThirdPartyTicketParkwhiz(ticket: EventTicket)
    fun displayThirdPartyTicketSuperbowl(ticket: EventTicket)
    fun displayThirdPartyTicketInProgressSuperbowl(ticket: EventTicket)
    fun displayThirdPartyMobileTransferTicketCompleted(ticket: EventTicket)
    fun displayThirdPartyMobileTransferTicketInProgress(ticket: EventTicket)
    fun displayThirdPartyMobileTransferTicketDelayed(ticket: EventTicket)
    fun displayThirdPartyFailedTicket(ticket: EventTicket)
    fun displayThirdPartyRefundedTicket(ticket: EventTicket)
}
