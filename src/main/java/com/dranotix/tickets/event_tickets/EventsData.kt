package com.dranotix.tickets.event_tickets

/** The member's events split into the upcoming and the past page. */
data class EventsData(val upcomingEvents: EventData?, val pastEvents: EventData?)
