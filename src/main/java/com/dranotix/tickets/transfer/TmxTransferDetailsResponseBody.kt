package com.dranotix.tickets.transfer

import java.io.Serializable

/** The member's transfers of an event's tickets. */
data class TmxTransferDetailsResponseBody(val transfers: List<TmxTransferDetailItem>? = null) : Serializable {
    data class TmxTransferDetailItem(val transferId: String? = null) : Serializable
}
