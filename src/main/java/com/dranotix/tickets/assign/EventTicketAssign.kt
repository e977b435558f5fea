package com.dranotix.tickets.assign

import java.io.Serializable

/** A ticket's assignment as the backend gives it: to whom (SELF or OTHER), its state, and whether it goes with another ticket. */
data class EventTicketAssign(
    val id: String? = null,
    val assignType: String? = null,
    val status: String? = null,
    val dependant: Boolean = false,
    val recipient: Recipient? = null,
) : Serializable {
    data class Recipient(
        val email: String? = null,
        val phone: String? = null,
        val firstName: String? = null,
        val lastName: String? = null,
    ) : Serializable
}
