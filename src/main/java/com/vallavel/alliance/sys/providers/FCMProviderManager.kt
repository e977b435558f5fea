/*
 * Routes push-service traffic. AllianceMessagingService forwards every message and token to
 * FCMProviderManager, which keeps the push modules in a list sorted by priority.
 */
package com.vallavel.alliance.sys.providers

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider
import timber.log.Timber

/**
 * The push modules that receive the push service's messages, by priority (lowest first): a message goes to the
 * first module that can handle it; a new token goes to every module.
 */
object FCMProviderManager {
    private val receivers = mutableListOf<Pair<Int, PushProvider>>()

    @JvmStatic
    fun registerReceiverWithPriority(priority: Int, provider: PushProvider) {
        // Removing any entry with the same providerKey first means re-registering replaces the
        // module instead of duplicating it, and the module may change its priority.
        receivers.removeAll { it.second.providerKey == provider.providerKey }
        receivers.add(priority to provider)
        // sortBy is stable, so modules with equal priority keep their registration order. For
        // example, priorities 5, 1, 5 become 1 followed by the two 5s in the order they were
        // added.
        receivers.sortBy { it.first }
    }

    @JvmStatic
    fun onMessageReceived(message: RemoteMessage) {
        // When no module accepts the message, it is dropped after logging a null key.
        val receiver = receivers.map { it.second }.firstOrNull { it.canHandleMessage(message) }
        Timber.v("Push message for ${receiver?.providerKey}")
        receiver?.onMessageReceived(message)
    }

    @JvmStatic
    fun onTokenRefresh(token: String) = receivers.forEach { it.second.onTokenRefresh(token) }
}

/** The app's push service: the system hands it each message and new token, which go to the push modules. */
class AllianceMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) = FCMProviderManager.onMessageReceived(message)

    override fun onNewToken(token: String) = FCMProviderManager.onTokenRefresh(token)
}
