/*
 * Works on content lists on both sides of the adapter. Before binding, marketing card groups are
 * placed into the item list. After layout, on-screen rows are asked to report themselves. Viewed
 * marketing cards become a MarketingCardViewedAnalyticsAction for the main store.
 */
package com.vallavel.alliance.ui.util

import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.MarketingCardViewedAnalyticsAction

object ListUtil {

    /** A list row that reports itself (analytics) when it is on screen. */
    interface VisibilityTrackable {
        fun trackVisible()
    }

    /**
     * Lets each row that is on screen now report itself. May be called from any thread; the rows
     * are read on the recycler's thread.
     */
    fun checkRecyclerItemsForTracking(recycler: RecyclerView?) {
        // post runs the loop on the view's thread after the pending layout, so only the rows
        // attached then are checked, including ones that are partly visible; a null recycler does
        // nothing.
        recycler?.post {
            for (i in 0 until recycler.childCount) {
                // Each call reports again; a row that should report only once must keep track of
                // it itself.
                val holder = recycler.getChildViewHolder(recycler.getChildAt(i))
                (holder as? VisibilityTrackable)?.trackVisible()
            }
        }
    }

    /** Puts each card group into the list at its own position (orderBy), or at the end without one. */
    fun addMarketingCardGroupsToList(list: MutableList<Any>, marketingCardGroups: List<Any?>) {
        // Groups are taken in ascending orderBy with nulls last; each insert shifts the later
        // ones. For [a,b,c] with orderBy 1 and 3, the result is a g1 b g3 c; values past the end
        // go last, negative values go first, and entries that are not groups are skipped.
        marketingCardGroups.filterIsInstance<MarketingCardGroup>().sortedBy { it.orderBy ?: Int.MAX_VALUE }.forEach { group ->
            list.add((group.orderBy ?: list.size).coerceIn(0, list.size), group)
        }
    }

    /** The list with the first card group on top. */
    fun addTopMarketingCardGroupToList(list: List<Any>, marketingCardGroups: List<Any?>): List<Any> {
        val group = marketingCardGroups.firstOrNull { it is MarketingCardGroup } ?: return list
        // A new list is built; without any group the input list itself is returned.
        return listOf(group) + list
    }

    /** Tracks a marketing card (of its group) as viewed. */
    fun trackMarketingCardViewed(card: MarketingCard) {
        // A card without a group sends null for all group fields.
        val group = card.group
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
