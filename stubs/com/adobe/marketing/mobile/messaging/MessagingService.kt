// Stand-in for the marketing SDK's push handling (com.adobe.marketing.mobile:messaging): a push of this SDK is
// recorded as received; no notification is built by it.
package com.adobe.marketing.mobile.messaging

import android.content.Context
import com.adobe.marketing.mobile.MessagingEdgeEventType
import com.adobe.marketing.mobile.services.ui.InAppMessage
import com.adobe.marketing.mobile.services.ui.Presentable
import com.google.firebase.messaging.RemoteMessage

object MessagingService {
    val received = mutableListOf<Map<String, String>>()

    fun handleRemoteMessage(context: Context, message: RemoteMessage): Boolean {
        if (!message.data.containsKey("adb_a_type") && !message.data.containsKey("adb_title")) return false
        received.add(message.data)
        return true
    }
}

/** An in-app message of a campaign, with the interactions tracked on it. */
class Message(val id: String) {
    val tracked = mutableListOf<Pair<String?, MessagingEdgeEventType>>()
    /**
     * This only records the interaction; the real Message.track sends it as an Edge event.
     */
    fun track(interaction: String?, type: MessagingEdgeEventType) { tracked.add(interaction to type) }
}

object MessagingUtils {
    fun getMessageForPresentable(presentable: Presentable<InAppMessage>?): Message? = presentable?.presentation?.message
}
