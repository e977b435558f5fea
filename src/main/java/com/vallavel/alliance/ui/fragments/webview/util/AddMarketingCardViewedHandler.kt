/*
 * Handles the marketingCardViewed topic. The payload is read as MarketingCardViewedTopicData.In,
 * dispatched as a MarketingCardViewedAnalyticsAction and acknowledged on marketingCardViewed. It
 * is the only marketing card handler here that also reads the store, taking the screen name from
 * the current component in the app state when the message arrives.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.MarketingCardViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.state.AppState
import com.vallavel.alliance.ui.fragments.webview.topicdata.MarketingCardViewedTopicData
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError
import com.fasterxml.jackson.databind.JsonMappingException

class AddMarketingCardViewedHandler(private val connection: WebViewConnection, private val topic: String) : (String) -> Unit {
    override fun invoke(json: String) {
        try {
            val data: MarketingCardViewedTopicData.In = connection.objectMapper.readValue(json, MarketingCardViewedTopicData.In::class.java)

            dispatchMainThread(
                CoreModule.mainStore,
                MarketingCardViewedAnalyticsAction(
                    id = data.marketing_card_analytics_id,
                    title = data.marketing_card_analytics_title,
                    screenName = (CoreModule.mainStore.state as AppState).viewState?.currentComponent?.trackingName,
                    marketingCardGroupAnalyticsTitle = data.marketing_card_group_analytics_title,
                    marketingCardGroupAnalyticsId = data.marketing_card_group_analytics_id,
                    marketingCardCode = data.marketing_card_code,
                    marketingCardGroupPosition = data.marketing_card_group_position,
                    marketingCardOrder = data.marketing_card_order,
                    marketingCardGroupAnalyticsCardSize = data.marketing_card_group_analytics_card_size,
                )
            )

            // This reply is sent only after a successful parse; a mapping failure yields just the
            // error reply below.
            connection.send("marketingCardViewed", MarketingCardViewedTopicData.Out())
        } catch (e: JsonMappingException) {
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        }
    }
}
