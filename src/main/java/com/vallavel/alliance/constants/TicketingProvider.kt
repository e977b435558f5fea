/*
 * Pairs each ticketing provider with its lowercase string key.
 */
package com.vallavel.alliance.constants

/** The ticketing services that the app signs members in to. */
enum class TicketingProvider(val key: String) {
    TICKETMASTER("ticketmaster"),
    SEATGEEK("seatgeek"),
    AXS("axs"),
}
