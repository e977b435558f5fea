/*
 * Chooses each item's layout: Person items get the cheerleader grid cell, and every other item
 * keeps the base adapter's choice.
 */
package com.vallavel.alliance.components.cheerleaders

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.Person
import com.vallavel.alliance.ui.adapters.ContentRecyclerAdapter

/** The cheerleader grid's cells: a grid cell per cheerleader, full-width rows for the rest. */
class CheerleaderRosterRecyclerAdapter(viewModel: CheerleaderRosterViewModel) : ContentRecyclerAdapter(viewModel) {

    override fun getLayoutIdForItem(item: Any): Int =
        if (item is Person) R.layout.grid_item_cheerleader else super.getLayoutIdForItem(item)
}
