/*
 * A bridge topic with an input carrying no fields and no reply type.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.vallavel.alliance.ui.views.nativebridge.TopicData

class UpdateUserTopicData {
    class In : TopicData.In
}
