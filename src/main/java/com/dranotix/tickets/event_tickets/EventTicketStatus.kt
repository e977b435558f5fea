package com.dranotix.tickets.event_tickets

/** A ticket's state as the tickets list ranks it (EventTicketsSorter's `getStatus`). */
enum class EventTicketStatus { REGULAR, UPSELL, LISTED, SENT, CLAIMED, SOLD, VOIDED, CANCELED }
