package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.eventlist.TmxEventListModel.EventInfo

/** The events that a list shows. */
data class EventData(val events: List<EventInfo>)
