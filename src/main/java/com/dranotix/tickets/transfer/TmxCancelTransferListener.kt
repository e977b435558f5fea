/*
 * Receives the outcome of a transfer cancel: a web page to open, a parsed answer with the event's
 * source, or a failure. TmxPendingTransfers implements it.
 */
package com.dranotix.tickets.transfer

import com.dranotix.tickets.eventlist.EventSource

/** Told how a transfer's cancellation went, or to open the cancel page where the team cancels on the web. */
interface TmxCancelTransferListener {
    fun showCancelWebPage(eventId: String, eventSource: EventSource, forCancel: Boolean, isGlobal: Boolean)

    fun onTransferCancelResponse(response: TmxCancelTransferResponseBody, eventSource: EventSource)

    fun onTransferCancelError()
}
