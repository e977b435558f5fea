/*
 * Input of a native bridge topic: a list of event IDs, which may be null or hold nulls.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.vallavel.alliance.ui.views.nativebridge.TopicData

class ListViewedEventIDsTopicData {
    class In(val ids: List<String?>?) : TopicData.In
}
