package com.vallavel.alliance.sys.providers.interfaces.messaging

import android.content.Context
import com.vallavel.alliance.data.models.extras.InboxMessage

/**
 * Every member has a default body, so an implementer overrides only the inbox features it
 * supports.
 */
interface MessageInboxProvider {

    var supportsInboxCount: Boolean

    /**
     * The default empty list cannot be told apart from an inbox that really has no messages.
     */
    suspend fun getInboxMessages(containerName: String): List<InboxMessage> {
        // Return an empty list by default
        return mutableListOf<InboxMessage>()
    }

    fun trackInboxMessageClicked(message: InboxMessage) {
        // Do nothing by default
    }

    fun markAllMessagesAsRead() {
        // Do nothing by default
    }

    fun markMessageAsRead(message: InboxMessage) {
        // Do nothing by default
    }

    fun deleteMessage(message: InboxMessage) {
        // Do nothing by default
    }

    fun deleteAllMessages() {
        // Do nothing by default
    }

    fun trackInboxMessagesViewed(messages: List<InboxMessage>) {
        // Do nothing by default
    }

    fun handleInboxMessageClicked(context: Context, message: InboxMessage) {
        // Do nothing by default
    }

    /**
     * By default the callback runs at once, on the caller's thread, with 0.
     */
    fun getUnreadMessageCount(callback:( Int)->Unit) {
        // Callback with 0 message by default
        callback(0)
    }

}
