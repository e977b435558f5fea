/*
 * Handles the trackScreen topic, choosing between a content view and a screen view from the same
 * payload. After reading TrackScreenTopicData.In, it converts content_type to a
 * TrackingContentType. A known type leads to a ContentViewedAnalyticsAction; otherwise a
 * ScreenViewedAnalyticsAction is dispatched unless event_type is marketing_tile. A reply on
 * trackScreen follows in every case that does not throw.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.ui.fragments.webview.topicdata.TrackScreenTopicData
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError
import com.fasterxml.jackson.databind.JsonMappingException

class AddTrackScreenHandler(private val connection: WebViewConnection, private val topic: String) : (String) -> Unit {
    override fun invoke(json: String) {
        try {
            val data: TrackScreenTopicData.In = connection.objectMapper.readValue(json, TrackScreenTopicData.In::class.java)

            // A content_type that valueOf does not accept throws IllegalArgumentException, so
            // neither action is dispatched and only the error reply is sent.
            val contentType = data.content_type?.let { TrackingContentType.valueOf(it) }
            if (contentType != null) {
                dispatchMainThread(
                    CoreModule.mainStore,
                    ContentViewedAnalyticsAction(
                        id = data.analytics_id,
                        screenName = data.name,
                        title = data.analytics_title,
                        contentType = contentType,
                        analyticsDetail = data.analytics_detail,
                    )
                )
            } else if (data.event_type != "marketing_tile") {
                // This screen view carries no analytics detail, unlike the content view branch.
                // For a payload with no content_type and an event_type of marketing_tile, nothing
                // is dispatched, yet the reply below still goes out.
                dispatchMainThread(
                    CoreModule.mainStore,
                    ScreenViewedAnalyticsAction(
                        id = data.analytics_id,
                        screenName = data.name,
                        title = data.analytics_title,
                    )
                )
            }

            connection.send("trackScreen", TrackScreenTopicData.Out())
        } catch (e: JsonMappingException) {
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        } catch (e: IllegalArgumentException) {
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        }
    }
}
