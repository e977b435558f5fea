/*
 * Handles the screenView topic. The payload is read as ScreenViewedTopicData.In, and its id, name,
 * title and detail are dispatched as a ScreenViewedAnalyticsAction to CoreModule.mainStore. A
 * ScreenViewedTopicData.Out reply is then sent on screenView.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.ui.fragments.webview.topicdata.ScreenViewedTopicData
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError
import com.fasterxml.jackson.databind.JsonMappingException

class AddScreenViewedHandler(private val connection: WebViewConnection, private val topic: String) : (String) -> Unit {
    override fun invoke(json: String) {
        try {
            val data: ScreenViewedTopicData.In = connection.objectMapper.readValue(json, ScreenViewedTopicData.In::class.java)
            // No field is checked, so a payload missing all of them still records a screen view
            // with null values.
            dispatchMainThread(
                CoreModule.mainStore,
                ScreenViewedAnalyticsAction(
                    id = data.analytics_id,
                    screenName = data.name,
                    title = data.analytics_title,
                    analyticsDetail = data.analytics_detail
                )
            )

            connection.send("screenView", ScreenViewedTopicData.Out())
        } catch (e: JsonMappingException) {
            // The error carries the constructor's topic rather than the literal used for the
            // reply.
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        }
    }
}
