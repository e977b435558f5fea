/*
 * A bridge topic with no input whose reply carries one output string.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.vallavel.alliance.ui.views.nativebridge.TopicData

class TestTopicData {
    class In : TopicData.In
    class Out(val output: String) : TopicData.Out
}
