// Stand-in for the push/inbox SDK's notification event attributes (io.rover.sdk:notifications).
package io.rover.sdk.notifications.domain.events

import io.rover.sdk.notifications.domain.Notification

fun Notification.asAttributeValue(): Map<String, Any> =
    listOfNotNull("id" to id, campaignId?.let { "campaignID" to it }, title?.let { "title" to it }, "body" to body,
        "isRead" to isRead).toMap()
