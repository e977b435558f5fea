/*
 * Payload of a bridge topic: a named list and its items, each given by id, name and category, all
 * nullable; the reply carries no fields.
 */
package com.vallavel.alliance.ui.fragments.webview.topicdata

import com.vallavel.alliance.ui.views.nativebridge.TopicData

class ListViewedTopicData {
    class Item(val item_id: String?,
               val item_name: String?,
               val item_category: String?
    )
    class In(val item_list_id: String?,
             val item_list_name: String?,
             val items: List<Item>?
    ) : TopicData.In
    class Out : TopicData.Out
}
