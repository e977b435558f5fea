package com.vallavel.alliance.components.inbox

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.extras.InboxMessage
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider
import kotlinx.coroutines.launch

/**
 * Loads the inbox messages of one push provider, or of all of them combined, newest first.
 * Swiping a row away deletes the message at its provider.
 */
class InboxViewModel : ViewModel() {

    var mComponent: Component? = null

    /** The list the adapter shows; a delete removes from it in place before the row is removed. */
    val mMessages = MutableLiveData<List<InboxMessage>>()
    val messageCount = MutableLiveData<Int>()

    fun loadInboxWithProvider(providerKey: String, containerName: String?) {
        load(listOfNotNull(ProviderManager.getNotificationProvider(providerKey)), containerName)
    }

    fun loadInbox(containerName: String?) {
        load(ProviderManager.getNotificationProviders(), containerName)
    }

    private fun load(providers: List<PushProvider>, containerName: String?) {
        viewModelScope.launch {
            val messages = providers
                .flatMap { it.getInboxMessages(containerName ?: "") }
                .filterNot { it.deleted }
                .sortedByDescending { it.time }
                .toMutableList()
            messages.forEachIndexed { index, message -> message.position = index }
            mMessages.value = messages
            messageCount.value = messages.size
            providers.forEach { provider -> provider.trackInboxMessagesViewed(messages.filter { providerOf(it) == provider }) }
        }
    }

    fun deleteItemAtPosition(position: Int) {
        val messages = mMessages.value as? MutableList<InboxMessage> ?: return
        val message = messages.getOrNull(position) ?: return
        messages.removeAt(position)
        message.deleted = true
        providerOf(message)?.deleteMessage(message)
        messageCount.value = messages.size
    }

    private fun providerOf(message: InboxMessage): PushProvider? =
        ProviderManager.getNotificationProvider(message.provider.name.lowercase())
}
