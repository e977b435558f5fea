package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model

/** A ticket assignment waiting for the member to accept it. */
data class PendingAssign(
    val eventId: String,
    val assignId: String,
    val ticketCount: Int,
    val eventName: String,
    val eventImageUrl: String,
    val eventDate: String,
    val eventLocation: String,
    val eventCity: String,
    val source: String,
)
