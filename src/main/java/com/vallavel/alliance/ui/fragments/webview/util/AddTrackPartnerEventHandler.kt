/*
 * Handles the trackPartnerEvent topic by reading TrackPartnerEventTopicData.In, passing it to the
 * callback supplied at construction, and then replying on trackPartnerEvent.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.ui.fragments.webview.topicdata.TrackPartnerEventTopicData
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError
import com.fasterxml.jackson.databind.JsonMappingException

class AddTrackPartnerEventHandler(
    private val connection: WebViewConnection,
    private val topic: String,
    private val callback: (TrackPartnerEventTopicData.In) -> Unit
) : (String) -> Unit {
    override fun invoke(p: String) {
        try {
            val data: TrackPartnerEventTopicData.In = connection.objectMapper.readValue(p, TrackPartnerEventTopicData.In::class.java)

            // The callback runs synchronously on the calling thread before the reply, so if it
            // throws, the reply below is not sent.
            callback(data)

            connection.send("trackPartnerEvent", TrackPartnerEventTopicData.Out())
        } catch (e: JsonMappingException) {
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        }
    }
}
