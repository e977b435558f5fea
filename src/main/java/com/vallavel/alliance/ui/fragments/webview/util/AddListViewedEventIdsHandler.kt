/*
 * Handles the trackListViewedEventIds topic. It turns a list of event ids into GAItem entries,
 * dispatches them as one GAPurchaseItemListAction with a fixed list id, and replies with a
 * ListViewedTopicData.Out.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.data.models.extras.GAItem
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.GAPurchaseItemListAction
import com.vallavel.alliance.ui.fragments.webview.topicdata.ListViewedEventIDsTopicData
import com.vallavel.alliance.ui.fragments.webview.topicdata.ListViewedTopicData
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnectionError
import com.fasterxml.jackson.databind.JsonMappingException

class AddListViewedEventIdsHandler(private val connection: WebViewConnection, private val topic: String) : (String) -> Unit {
    override fun invoke(json: String) {
        try {
            val data: ListViewedEventIDsTopicData.In = connection.objectMapper.readValue(json, ListViewedEventIDsTopicData.In::class.java)
            // Null and empty ids are dropped, and each remaining id becomes a GAItem with no name
            // or category, so ids ["a", "", null, "b"] yield two items. A null ids list skips the
            // dispatch, while an empty one still dispatches an empty item list.
            data.ids?.filter { !it.isNullOrEmpty() }?.map { GAItem(it, null, null) }?.let { gaItems -> dispatchMainThread(
                CoreModule.mainStore,
                GAPurchaseItemListAction(itemListId = "ticketmaster", itemListName = null, items = gaItems)
            ) }

            connection.send("trackListViewedEventIds", ListViewedTopicData.Out())
        } catch (e: JsonMappingException) {
            connection.sendError(topic, mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic)))
        }
    }
}
