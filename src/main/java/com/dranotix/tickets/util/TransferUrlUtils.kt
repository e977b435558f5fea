/*
 * Builds member transfer URLs under the configured base URL and percent-encodes the ids it puts
 * into path segments.
 */
package com.dranotix.tickets.util

import android.net.Uri
import com.dranotix.tickets.TmxGlobalConstants

/** The backend's addresses of the member's transfers. */
object TransferUrlUtils {
    /**
     * Recomputed from the global constants on every read rather than stored.
     */
    private val memberUrl get() = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member"

    /** The transfers that the member sent for an event. */
    fun createArchticsTransferDetailsUrl(eventId: String): String = "$memberUrl/events/${Uri.encode(eventId)}/transfers.json"

    /** One transfer of an order (or of an event): the event's id and code, a streaming event and the encoded order go as parameters. */
    fun getCancelTransferUrl(
        transferId: String, orderOrEventId: String, streamingEvent: Boolean, eventId: String?, eventCode: String?, encodedOrderId: String?
    ): String = Uri.parse("$memberUrl/orders/${Uri.encode(orderOrEventId)}/transfers/${Uri.encode(transferId)}").buildUpon().apply {
        // Parameters are appended only when set, in this order: streaming=true, eventId,
        // eventCode, encodedOrderId, and appendQueryParameter encodes them. For example, streaming
        // with eventId "7" gives …/transfers/T?streaming=true&eventId=7.
        if (streamingEvent) appendQueryParameter("streaming", "true")
        eventId?.let { appendQueryParameter("eventId", it) }
        eventCode?.let { appendQueryParameter("eventCode", it) }
        encodedOrderId?.let { appendQueryParameter("encodedOrderId", it) }
    }.build().toString()
}
