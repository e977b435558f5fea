/*
 * Maps each content item to the layout that shows it, and passes the given view model to
 * DataBindingAdapter, which binds it to each row. The layout id also serves as the row's view
 * type.
 */
package com.vallavel.alliance.ui.adapters

import com.vallavel.alliance.components.roster.RosterSortBar
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.models.content.Person
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.extras.Header
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.ui.views.ads.Ad

/**
 * The rows of the content lists (media, schedule, roster): the layout follows the item's class;
 * rows call the view model (variable "vm") on a tap.
 */
open class ContentRecyclerAdapter(viewModel: ContentViewModel) : DataBindingAdapter<Any>(viewModel) {

    /**
     * Branches are tried in order and the first matching class wins, so a class that is also a
     * subtype of a later branch gets the earlier layout; anything unmatched uses
     * list_item_content.
     */
    override fun getLayoutIdForItem(item: Any): Int = when (item) {
        is Game -> R.layout.list_item_schedule_game
        is Player -> R.layout.list_item_player
        is Person -> R.layout.list_item_person
        is RosterSortBar -> R.layout.list_item_roster_sort_bar
        is Header -> R.layout.list_item_header
        is MarketingCardGroup -> R.layout.list_item_marketing_card_group
        is MarketingCard -> R.layout.list_item_marketing_card
        is Ad -> R.layout.list_item_ad
        else -> R.layout.list_item_content
    }
}
