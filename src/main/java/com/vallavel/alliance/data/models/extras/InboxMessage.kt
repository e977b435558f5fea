/*
 * Holds one inbox message: content, provider and time are fixed at creation, while read, deleted
 * and position are vars callers can change in place.
 */
package com.vallavel.alliance.data.models.extras

import com.vallavel.alliance.sys.providers.constants.MessageProvider
import java.util.Date

data class InboxMessage(
    val id: String? = null,
    val campaignId: String? = null,
    val title: String? = null,
    val body: String? = null,
    val image: String? = null,
    val deeplink: String? = null,
    var read: Boolean = false,
    var deleted: Boolean = false,
    val provider: MessageProvider,
    var position: Int = 0,
    val time: Date,
    val containerName: String? = null
)
