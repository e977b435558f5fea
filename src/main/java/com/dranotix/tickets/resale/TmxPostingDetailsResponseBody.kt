package com.dranotix.tickets.resale

import java.io.Serializable

/** The member's resale postings of an event. */
data class TmxPostingDetailsResponseBody(val postings: List<TmxPostingItem>? = null) : Serializable {
    /** One ticket put up for resale: the ticket, its seat, the posting and when it was added. */
    data class TmxPostingItem(
        val ticketId: String? = null,
        val section: String? = null,
        val row: String? = null,
        val seat: String? = null,
        val postingId: String? = null,
        val addDatetime: String? = null,
        val status: String? = null,
    ) : Serializable
}
