/*
 * Answers the test topic. The payload is read as TestTopicData.In only to check that it maps, and
 * the result is discarded; a fixed output string is then sent back on test. A mapping failure
 * returns an error for the topic instead.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.ui.fragments.webview.topicdata.TestTopicData
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError
import com.fasterxml.jackson.databind.JsonMappingException

class AddTestHandler(private val connection: WebViewConnection, private val topic: String) : (String) -> Unit {
    override fun invoke(json: String) {
        try {
            connection.objectMapper.readValue(json, TestTopicData.In::class.java)
            connection.send("test", TestTopicData.Out(output = "Hey I am passing this back to you!"))
        } catch (e: JsonMappingException) {
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        }
    }
}
