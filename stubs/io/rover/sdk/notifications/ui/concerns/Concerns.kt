// Stand-in for the push/inbox SDK's inbox interfaces (io.rover.sdk:notifications).
package io.rover.sdk.notifications.ui.concerns

import io.rover.sdk.core.streams.Publisher
import io.rover.sdk.notifications.domain.Notification

interface NotificationStoreInterface {
    fun notifications(): Publisher<List<Notification>>
    fun unreadCount(): Publisher<Int>?
    fun mergeRetrievedNotifications(notifications: List<Notification>)
    fun markRead(notification: Notification)
    fun delete(notification: Notification)
}

interface NotificationItemViewModelInterface {
    val notificationForDisplay: Notification
}
