/*
 * Parses the account service's replies to a receipt and to an acknowledgement. Both carry a
 * success flag, and the acknowledgement may add a message.
 */
package com.vallavel.alliance.data.models.extras

import java.util.Date

/** The account service's answer to a purchase receipt: on success, the access it grants. */
data class ReceiptResponse(val success: Boolean, val data: Data) {
    data class Data(val updateAccessTagsAt: Date? = null, val accessTags: List<String>? = null)
}

data class AcknowledgementResponse(val success: Boolean, val message: String? = null)
