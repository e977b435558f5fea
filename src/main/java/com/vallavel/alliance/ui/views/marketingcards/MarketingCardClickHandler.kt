/*
 * Handles a tap on a marketing card in two steps: it sends the main store an analytics action
 * describing the card and its group on the main thread, then opens the card's URL.
 */
package com.vallavel.alliance.ui.views.marketingcards

import android.content.Context
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.MarketingCardClickAnalyticsAction
import com.vallavel.alliance.sys.util.android.PackageUtils

object MarketingCardClickHandler {
    /** Tracks the tap on a card of a group and opens the card's link. */
    fun handleMarketingCardClick(context: Context, item: MarketingCard, group: MarketingCardGroup) {
        // marketingCardOrder is the card's first index in its group's list by equals, or null when
        // the card is not in that list; the action is dispatched before the URL is launched.
        CoreModule.mainStore.dispatchMainThread(
            MarketingCardClickAnalyticsAction(
                id = item.analyticsId,
                title = item.analyticsTitle,
                screenName = group.screenName,
                marketingCardGroupAnalyticsTitle = group.analyticsTitle,
                marketingCardGroupAnalyticsId = group.analyticsId,
                marketingCardCode = item.code,
                marketingCardGroupPosition = group.orderBy,
                marketingCardOrder = group.cards.indexOf(item).takeIf { it >= 0 },
                marketingCardGroupAnalyticsCardSize = group.analyticsCardSize
            )
        )
        PackageUtils.safeLaunchUrl(context, item.url)
    }
}
