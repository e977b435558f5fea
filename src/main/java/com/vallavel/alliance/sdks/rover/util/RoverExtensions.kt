/*
 * Maps Rover notifications to the app's InboxMessage model and tags each one with the ROVER
 * provider and the given container name.
 */
package com.vallavel.alliance.sdks.rover.util

import com.vallavel.alliance.data.models.extras.InboxMessage
import com.vallavel.alliance.sys.providers.constants.MessageProvider
import io.rover.sdk.notifications.domain.Notification

/**
 * Convert a list of Rover notifications into a list of InboxMessages.
 */
fun List<Notification>.toInboxMessages(containerName: String): List<InboxMessage> {
    val messages = mutableListOf<InboxMessage>()

    // Produces one InboxMessage per notification, in the same order, and an empty input gives an
    // empty list. The image and deeplink fields hold the toString form of the attachment URL and
    // the tap behavior.
    this@toInboxMessages.forEach { message ->
        messages += InboxMessage(
            id = message.id,
            campaignId = message.campaignId,
            title = message.title,
            body = message.body,
            image = message.attachment?.url.toString(),
            deeplink = message.tapBehavior.toString(),
            read = message.isRead,
            deleted = message.isDeleted,
            provider = MessageProvider.ROVER,
            time = message.deliveredAt,
            containerName = containerName
        )
    }

    return messages
}
