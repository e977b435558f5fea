/*
 * Handles the trackListViewed topic: the JSON is read as ListViewedTopicData.In, forwarded to
 * CoreModule.mainStore as a GAPurchaseItemListAction and acknowledged on trackListViewed.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.data.models.extras.GAItem
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.GAPurchaseItemListAction
import com.vallavel.alliance.ui.fragments.webview.topicdata.ListViewedTopicData
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError
import com.fasterxml.jackson.databind.JsonMappingException

class AddListViewedHandler(private val connection: WebViewConnection, private val topic: String) : (String) -> Unit {
    override fun invoke(json: String) {
        try {
            val data: ListViewedTopicData.In = connection.objectMapper.readValue(json, ListViewedTopicData.In::class.java)
            // The action is dispatched on every successful parse, even when the list id, name or
            // items are null.
            dispatchMainThread(
                CoreModule.mainStore,
                GAPurchaseItemListAction(
                    itemListId = data.item_list_id,
                    itemListName = data.item_list_name,
                    items = data.items?.map { listItem -> GAItem(itemId = listItem.item_id, itemName = listItem.item_name, itemCategory = listItem.item_category) }
                )
            )

            connection.send("trackListViewed", ListViewedTopicData.Out())
        } catch (e: JsonMappingException) {
            // Only a JsonMappingException from reading the payload lands here, and then no success
            // reply is sent.
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        }
    }
}
