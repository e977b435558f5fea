/*
 * Data of a marketing card view sent over the native bridge, with the same nullable fields as the
 * click topic and as the action that ListUtil.trackMarketingCardViewed dispatches, less the screen
 * name. The reply carries nothing.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.vallavel.alliance.ui.views.nativebridge.TopicData

class MarketingCardViewedTopicData {
    class In(val marketing_card_analytics_id: String?,
             val marketing_card_analytics_title: String?,
             val marketing_card_group_analytics_title: String?,
             val marketing_card_group_analytics_id: String?,
             val marketing_card_code: String?,
             val marketing_card_group_position: Int?,
             val marketing_card_order: Int?,
             val marketing_card_group_analytics_card_size: String?
    ) : TopicData.In
    class Out : TopicData.Out
}
