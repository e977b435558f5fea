/*
 * A bridge topic whose input is a nullable name; the reply is empty.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.vallavel.alliance.ui.views.nativebridge.TopicData

class TrackClickTopicData {
    class In(val name: String?) : TopicData.In
    class Out : TopicData.Out
}
