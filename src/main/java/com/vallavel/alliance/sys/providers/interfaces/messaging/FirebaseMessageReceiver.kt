/*
 * Every method has a default. Because canHandleMessage defaults to false, a module that does not
 * override it never receives messages from FCMProviderManager, though it still gets token updates.
 */
package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.google.firebase.messaging.RemoteMessage

/** A push module that receives the messages and token updates of the push service. */
interface FirebaseMessageReceiver {
    /** True when this module takes the message (the first receiver by priority that does gets it). */
    fun canHandleMessage(message: RemoteMessage): Boolean = false

    fun onMessageReceived(message: RemoteMessage) {}

    fun onTokenRefresh(token: String) {}
}
