// Stand-in for the push/inbox SDK's notifications module (io.rover.sdk:notifications): an in-memory inbox (unread
// count, read, delete) filled by the pushes of this SDK (data key "rover": a JSON object with id, title, body and
// an optional url; any other payload is logged and dropped), each also shown as a system notification that opens
// the app's inbox; the push token is kept.
package io.rover.sdk.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.container.Container
import io.rover.sdk.core.container.Resolver
import io.rover.sdk.core.container.Scope
import io.rover.sdk.core.streams.Publisher
import io.rover.sdk.core.streams.Subject
import io.rover.sdk.notifications.domain.Notification
import io.rover.sdk.notifications.domain.TapBehavior
import io.rover.sdk.notifications.ui.concerns.NotificationStoreInterface
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

interface PushReceiverInterface {
    fun onTokenRefresh(token: String?)
    fun onMessageReceivedData(data: Map<String, String>)
}

class NotificationStore : NotificationStoreInterface {
    private val subject = Subject<List<Notification>>(listOf())

    override fun notifications(): Publisher<List<Notification>> = subject.publisher.map { list -> list.filter { !it.isDeleted } }

    override fun unreadCount(): Publisher<Int> = notifications().map { list -> list.count { !it.isRead } }

    override fun mergeRetrievedNotifications(notifications: List<Notification>) {
        val byId = notifications.associateBy { it.id }
        val kept = subject.value.map { byId[it.id] ?: it }
        subject.value = kept + notifications.filter { n -> kept.none { it.id == n.id } }
    }

    override fun markRead(notification: Notification) = mergeRetrievedNotifications(listOf(notification.copy(isRead = true)))

    override fun delete(notification: Notification) = mergeRetrievedNotifications(listOf(notification.copy(isDeleted = true)))
}

class NotificationsAssembler(
    private val applicationContext: Context,
    private val icDrawable: Int,
    private val mainActivityIntent: Intent,
    private val getRegistrationTokenCallback: ((String?) -> Unit) -> Unit
) : Assembler {
    /** The push token the SDK registered with. */
    var token: String? = null
        private set

    override fun assemble(container: Container) {
        val store = NotificationStore()
        container.register(Scope.Singleton, NotificationStoreInterface::class.java) { _, _ -> store }
        container.register(Scope.Singleton, PushReceiverInterface::class.java) { _, _ ->
            object : PushReceiverInterface {
                override fun onTokenRefresh(token: String?) { this@NotificationsAssembler.token = token }

                override fun onMessageReceivedData(data: Map<String, String>) {
                    val payload = data["rover"] ?: return
                    val notification = try {
                        val json = JSONObject(payload)
                        Notification(
                            id = json.getString("id"), campaignId = json.optString("campaignId", "").ifEmpty { null },
                            title = json.optString("title"), body = json.optString("body"), deliveredAt = Date(),
                            tapBehavior = TapBehavior(json.optString("url", "").ifEmpty { null })
                        )
                    } catch (e: JSONException) {
                        // A malformed push of this SDK is logged and keeps no message.
                        Log.w("Rover", "Dropped a malformed push: ${e.message}")
                        return
                    }
                    store.mergeRetrievedNotifications(listOf(notification))
                    show(notification)
                }
            }
        }
    }

    override fun afterAssembly(resolver: Resolver) {
        getRegistrationTokenCallback { token = it }
    }

    private fun show(notification: Notification) {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel("rover", "Inbox", NotificationManager.IMPORTANCE_DEFAULT))
        val intent = PendingIntent.getActivity(applicationContext, notification.id.hashCode(), mainActivityIntent, PendingIntent.FLAG_IMMUTABLE)
        manager.notify(notification.id.hashCode(), NotificationCompat.Builder(applicationContext, "rover")
            .setSmallIcon(icDrawable).setContentTitle(notification.title).setContentText(notification.body)
            .setContentIntent(intent).setAutoCancel(true).build())
    }
}
