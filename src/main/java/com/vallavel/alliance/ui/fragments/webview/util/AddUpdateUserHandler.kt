/*
 * Handles the updateUser topic. The payload is mapped to UpdateUserTopicData.In only to validate
 * it, and SSOProvider.getUserandTags is then called. Unlike the other handlers it sends no reply
 * on success, only an error reply for the topic when mapping fails.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.ui.fragments.webview.topicdata.UpdateUserTopicData
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError
import com.fasterxml.jackson.databind.JsonMappingException

class AddUpdateUserHandler(private val connection: WebViewConnection, private val topic: String) : (String) -> Unit {
    override fun invoke(json: String) {
        try {
            connection.objectMapper.readValue(json, UpdateUserTopicData.In::class.java)
            SSOProvider.getUserandTags()
        } catch (e: JsonMappingException) {
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        }
    }
}
