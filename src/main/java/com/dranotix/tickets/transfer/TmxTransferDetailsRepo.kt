/*
 * Declares the fetch of an event's transfer details, answered through a TmxNetworkRequestListener.
 */
package com.dranotix.tickets.transfer

import com.dranotix.tickets.network.TmxNetworkRequestListener

/** The transfers that the member sent for an event. */
interface TmxTransferDetailsRepo {
    fun getTransferDetailsArchtics(eventId: String, tmxNetworkRequestListener: TmxNetworkRequestListener)
}
