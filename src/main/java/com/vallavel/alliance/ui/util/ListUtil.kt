package com.vallavel.alliance.ui.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.MarketingCardViewedAnalyticsAction

/** Marketing cards in content lists: where their groups go, and tracking the cards a list shows. */
object ListUtil {

    /** Puts each card group into the list at its own position (orderBy), or at the end without one. */
    fun addMarketingCardGroupsToList(list: MutableList<Any>, marketingCardGroups: List<Any?>) {
        marketingCardGroups.filterIsInstance<MarketingCardGroup>().sortedBy { it.orderBy ?: Int.MAX_VALUE }.forEach { group ->
            list.add((group.orderBy ?: list.size).coerceIn(0, list.size), group)
        }
    }

    /** The list with the first card group on top. */
    fun addTopMarketingCardGroupToList(list: List<Any>, marketingCardGroups: List<Any?>): List<Any> {
        val group = marketingCardGroups.firstOrNull { it is MarketingCardGroup } ?: return list
        return listOf(group) + list
    }

    /** Tracks as viewed each marketing card (alone or in its group) that the recycler shows. */
    fun checkRecyclerItemsForTracking(recycler: RecyclerView?) {
        val layoutManager = recycler?.layoutManager as? LinearLayoutManager ?: return
        val items = (recycler.adapter as? ListAdapter<*, *>)?.currentList ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first < 0 || last < first) return
        for (position in first..minOf(last, items.size - 1)) {
            when (val item = items[position]) {
                is MarketingCard -> trackViewed(item, item.group)
                is MarketingCardGroup -> item.cards.forEach { trackViewed(it, item) }
            }
        }
    }

    private fun trackViewed(card: MarketingCard, group: MarketingCardGroup?) {
        CoreModule.mainStore.dispatchMainThread(
            MarketingCardViewedAnalyticsAction(
                id = card.analyticsId,
                title = card.analyticsTitle,
                screenName = group?.screenName,
                marketingCardGroupAnalyticsTitle = group?.analyticsTitle,
                marketingCardGroupAnalyticsId = group?.analyticsId,
                marketingCardCode = card.code,
                marketingCardGroupPosition = group?.orderBy,
                marketingCardOrder = group?.cards?.indexOf(card)?.takeIf { it >= 0 },
                marketingCardGroupAnalyticsCardSize = group?.analyticsCardSize
            )
        )
    }
}
