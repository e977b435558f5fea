package com.dranotix.tickets

import com.dranotix.tickets.eventlist.TmxEventListResponseBody

/** An event with the member's orders of it, as the host app's modules get them. */
data class EventOrders(val event: TmxEventListResponseBody.TmEvent, val orders: List<TicketsModuleDelegate.Order>)
