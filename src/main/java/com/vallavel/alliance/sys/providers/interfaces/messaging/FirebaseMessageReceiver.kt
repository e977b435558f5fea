package com.vallavel.alliance.sys.providers.interfaces.messaging

/** A push module that receives the messages and token updates of the push service. */
interface FirebaseMessageReceiver {
    fun onNewToken(token: String) {}
}
