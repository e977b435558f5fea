package com.dranotix.tickets.event_tickets

import java.io.Serializable

/** The two pages of the member's events: upcoming and past. */
enum class EventsScreenType : Serializable { UPCOMING, PAST }
