// Stand-in for the push service's message type (com.google.firebase:firebase-messaging, needs Play services):
// a received push with its notification part and data.
package com.google.firebase.messaging

class RemoteMessage(
    val data: Map<String, String> = mapOf(),
    val notification: Notification? = null,
    val messageId: String? = null,
    val collapseKey: String? = null,
    val sentTime: Long = 0L
) {
    class Notification(val title: String?, val body: String?)
}
