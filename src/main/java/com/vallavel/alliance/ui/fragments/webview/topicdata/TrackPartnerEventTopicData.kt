/*
 * A partner event for the bridge: the event name is required, while the partner and the string
 * parameters may be null; the reply is empty.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.vallavel.alliance.ui.views.nativebridge.TopicData

class TrackPartnerEventTopicData {
    class In(val event_name: String,
             val partner_name: String?,
             val parameters: Map<String, String>?
    ) : TopicData.In
    class Out : TopicData.Out
}
