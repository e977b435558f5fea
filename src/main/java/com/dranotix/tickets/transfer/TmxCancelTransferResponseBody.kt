/*
 * Parses the cancel answer with Gson's default naming, which reads the keys mTransferId, mStatus
 * and mTicketIds.
 */
package com.dranotix.tickets.transfer

import com.google.gson.Gson

/** The backend's answer to a cancelled transfer: the transfer, its new status and the tickets it gave back. */
data class TmxCancelTransferResponseBody(
    val mTransferId: String? = null,
    val mStatus: String? = null,
    val mTicketIds: List<String>? = null,
) {
    /**
     * Any parse failure is caught, so callers always get a body; its fields are all null when
     * nothing was read.
     */
    companion object {
        /** An empty body for an empty or unreadable answer. */
        fun fromJson(json: String?): TmxCancelTransferResponseBody =
            runCatching { Gson().fromJson(json, TmxCancelTransferResponseBody::class.java) }.getOrNull() ?: TmxCancelTransferResponseBody()
    }
}
