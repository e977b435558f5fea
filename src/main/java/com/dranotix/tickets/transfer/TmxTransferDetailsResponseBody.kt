/*
 * Describes the transfers answer. Gson parses it with default naming, so the JSON keys match field
 * names such as mTransferId and recipient.
 */
package com.dranotix.tickets.transfer

import com.google.gson.Gson
import java.io.Serializable

/** The backend's answer for the transfers of an event: each transfer with its tickets, recipient and date. */
data class TmxTransferDetailsResponseBody(val transfers: List<TmxTransferDetailItem>? = null) : Serializable {
    data class TmxTransferDetailItem(
        val mTransferId: String? = null,
        val mOrderId: String? = null,
        val mTicketIds: List<String>? = null,
        val mStatus: String? = null,
        val mTransferDate: String? = null,
        val recipient: Recipient? = null,
    ) : Serializable

    data class Recipient(val mFirstName: String? = null, val mLastName: String? = null, val mEmail: String? = null) : Serializable

    /**
     * Gson gives null for a null or empty string, and runCatching turns a syntax error into null;
     * TmxPendingTransfers then uses an empty list.
     */
    companion object {
        /** Null for an empty or unreadable body. */
        fun fromJson(json: String?): TmxTransferDetailsResponseBody? =
            runCatching { Gson().fromJson(json, TmxTransferDetailsResponseBody::class.java) }.getOrNull()
    }
}
