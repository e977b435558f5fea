/*
 * Pairs an order's identifiers and venue location with that order's tickets. The result is handed
 * on as host-app order data.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.TicketsModuleDelegate
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket

/** An order of the event: its ids and the venue's location. */
data class Order(
    val orderId: String?,
    val displayOrderId: String?,
    val encodedOrderId: String?,
    val legacyOrderId: String?,
    val latLng: TicketsModuleDelegate.LatLng?,
)

/** An order with its tickets. */
data class OrderData(val order: Order, val tickets: List<EventTicket>) {
    /**
     * Returns the order unchanged. The host-app ticket list below has one entry per ticket, each
     * with a null id.
     */
    fun toOrderInfo(): Order = order

    /** The order's tickets for the host app (the tickets carry no discovery event id). */
    fun toPresenceTickets(): List<TicketsModuleDelegate.Order.Ticket> = tickets.map { TicketsModuleDelegate.Order.Ticket(null) }
}
