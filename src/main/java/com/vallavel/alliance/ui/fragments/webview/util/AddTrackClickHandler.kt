/*
 * Handles the trackClick topic by reading TrackClickTopicData.In. For every name other than
 * marketing_tile, it dispatches an ItemClickedAnalyticsAction and replies on trackClick.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.ItemClickedAnalyticsAction
import com.vallavel.alliance.ui.fragments.webview.topicdata.TrackClickTopicData
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError
import com.fasterxml.jackson.databind.JsonMappingException

class AddTrackClickHandler(private val connection: WebViewConnection, private val topic: String) : (String) -> Unit {
    override fun invoke(json: String) {
        try {
            val data: TrackClickTopicData.In = connection.objectMapper.readValue(json, TrackClickTopicData.In::class.java)
            // Marketing tile clicks are not tracked here and get no reply.
            if (data.name != "marketing_tile") {
                // The check above is exact and case-sensitive, so "Marketing_Tile" would be
                // tracked and answered like any other name.
                dispatchMainThread(
                    CoreModule.mainStore,
                    ItemClickedAnalyticsAction(name = data.name)
                )
                connection.send("trackClick", TrackClickTopicData.Out())
            }
        } catch (e: JsonMappingException) {
            // Only a payload that fails to map gets this error; a skipped marketing tile gets no
            // message at all.
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        }
    }
}
