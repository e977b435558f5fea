// Stand-in for the push/inbox SDK's notification (io.rover.sdk:notifications): one message of the inbox.
package io.rover.sdk.notifications.domain

import java.net.URL
import java.util.Date

/** What opening the notification does: the link it opens (empty: the app). */
class TapBehavior(val url: String?) {
    override fun toString() = url ?: ""
}

class NotificationAttachment(val url: URL)

data class Notification(
    val id: String,
    val campaignId: String?,
    val title: String?,
    val body: String,
    val deliveredAt: Date,
    val tapBehavior: TapBehavior,
    val isRead: Boolean = false,
    val isDeleted: Boolean = false,
    val isNotificationCenterEnabled: Boolean = true,
    val attachment: NotificationAttachment? = null,
    val conversionTags: List<String> = listOf()
)
