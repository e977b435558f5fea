/*
 * Holds nested value types only: every Order field may be null and orderInfo is typed Any?, so a
 * receiver must cast and null-check before use.
 */
package com.dranotix.tickets

/** What the tickets screens hand to the host app's modules: an event's order with its tickets. */
interface TicketsModuleDelegate {
    data class LatLng(val latitude: Double, val longitude: Double)

    data class Order(val eventId: String?, val venueId: String?, val orderInfo: Any?, val tickets: List<Ticket>?) {
        /** A ticket of the order: the event's id in the discovery catalogue. */
        data class Ticket(val discoEventId: String?)
    }
}
