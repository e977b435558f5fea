/*
 * Handles the contentView bridge topic. It maps the incoming JSON to ContentViewedTopicData.In and
 * turns its content_type name into a TrackingContentType. When a type is present it dispatches a
 * ContentViewedAnalyticsAction to CoreModule.mainStore, then replies on contentView. The
 * connection and topic passed in are used for parsing, replying and error reporting.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.ui.fragments.webview.topicdata.ContentViewedTopicData
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError
import com.fasterxml.jackson.databind.JsonMappingException

class AddContentViewedHandler(private val connection: WebViewConnection, private val topic: String) : (String) -> Unit {
    override fun invoke(json: String) {
        try {
            val data: ContentViewedTopicData.In = connection.objectMapper.readValue(json, ContentViewedTopicData.In::class.java)

            // A missing content_type gives null and skips the dispatch, yet the reply below is
            // still sent. A name that valueOf rejects throws IllegalArgumentException, which is
            // caught below.
            val contentType = data.content_type?.let { TrackingContentType.valueOf(it) }
            contentType?.let {
                dispatchMainThread(
                    CoreModule.mainStore,
                    ContentViewedAnalyticsAction(
                        id = data.analytics_id,
                        screenName = data.name,
                        title = data.analytics_title,
                        contentType = it,
                        analyticsDetail = data.analytics_detail,
                    )
                )
            }

            connection.send("contentView", ContentViewedTopicData.Out())
        } catch (e: JsonMappingException) {
            // Neither failure sends a success reply, and the error names the topic given to the
            // constructor.
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        } catch (e: IllegalArgumentException) {
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        }
    }
}
