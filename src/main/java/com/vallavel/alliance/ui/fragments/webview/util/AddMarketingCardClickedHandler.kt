/*
 * Handles the marketingCardClicked topic. The payload is read as MarketingCardClickedTopicData.In,
 * and its eight marketing card fields are copied unchanged into a
 * MarketingCardClickAnalyticsAction dispatched to CoreModule.mainStore. A
 * MarketingCardClickedTopicData.Out reply then goes back on marketingCardClicked. Unlike the
 * viewed handler, it takes no screen name from the store.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.MarketingCardClickAnalyticsAction
import com.vallavel.alliance.ui.fragments.webview.topicdata.MarketingCardClickedTopicData
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError
import com.fasterxml.jackson.databind.JsonMappingException

class AddMarketingCardClickedHandler(private val connection: WebViewConnection, private val topic: String) : (String) -> Unit {
    override fun invoke(json: String) {
        try {
            val data: MarketingCardClickedTopicData.In = connection.objectMapper.readValue(json, MarketingCardClickedTopicData.In::class.java)
            // Every field is passed through as is, so null values in the payload reach the action
            // unchanged; nothing here checks that any of them is set.
            dispatchMainThread(
                CoreModule.mainStore,
                MarketingCardClickAnalyticsAction(
                    id = data.marketing_card_analytics_id,
                    title = data.marketing_card_analytics_title,
                    marketingCardGroupAnalyticsTitle = data.marketing_card_group_analytics_title,
                    marketingCardGroupAnalyticsId = data.marketing_card_group_analytics_id,
                    marketingCardCode = data.marketing_card_code,
                    marketingCardGroupPosition = data.marketing_card_group_position,
                    marketingCardOrder = data.marketing_card_order,
                    marketingCardGroupAnalyticsCardSize = data.marketing_card_group_analytics_card_size,
                )
            )

            // The reply is sent only after the dispatch call returns, so a mapping failure above
            // yields just the error reply.
            connection.send("marketingCardClicked", MarketingCardClickedTopicData.Out())
        } catch (e: JsonMappingException) {
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        }
    }
}
