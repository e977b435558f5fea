// Stand-in for the push service's client (com.google.firebase:firebase-messaging, needs Play services): a
// registration token made for this install and the topics it is subscribed to, in memory; nothing is sent.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    val topics = linkedSetOf<String>()
    /**
     * A new token each process here, where the real registration token persists until it is
     * deleted or rotated.
     */
    private val registrationToken = "fcm-" + UUID.randomUUID()

    val token: Task<String> get() = Tasks.forResult(registrationToken)

    fun subscribeToTopic(topic: String): Task<Void?> {
        topics.add(topic)
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void?> {
        topics.remove(topic)
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance() = instance
    }
}
