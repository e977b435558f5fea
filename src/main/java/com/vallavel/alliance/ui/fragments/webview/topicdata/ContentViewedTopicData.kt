/*
 * Pairs an In payload, a required name plus nullable analytics id, title, detail and content type,
 * with an empty Out type.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.vallavel.alliance.ui.views.nativebridge.TopicData

class ContentViewedTopicData {
    class In (val name: String,
             val analytics_id: String?,
             val analytics_title: String?,
             val analytics_detail: String?,
             val content_type: String?
    ): TopicData.In
    class Out: TopicData.Out
}
