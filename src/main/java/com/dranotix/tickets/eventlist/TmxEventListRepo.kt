/*
 * A single asynchronous call; its result arrives through the listener, not as a return value.
 */
package com.dranotix.tickets.eventlist

import com.dranotix.tickets.network.TmxNetworkRequestListener

/** Fetches the member's events list. */
interface TmxEventListRepo {
    fun getEventList(listener: TmxNetworkRequestListener)
}
