package com.dranotix.tickets.event_tickets

/** A module that the host app adds under an event's tickets (a title and where it leads). */
data class TicketsSDKModule(val title: String?, val url: String?)
