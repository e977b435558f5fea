// Stand-in for the push service's receiving service (com.google.firebase:firebase-messaging): the system hands
// the app's subclass each push message and each new token; nothing arrives from a server on this machine.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
