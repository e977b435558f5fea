package com.vallavel.alliance.components.roster

/**
 * The sort bar on top of the roster list (list_item_roster_sort_bar): picking a field sorts the
 * players by it; picking the current field again flips the order.
 */
class RosterSortBar(val viewModel: RosterViewModel) {

    val currentSortField: String
        get() = viewModel.currentSortField

    val sortAscending: Boolean
        get() = viewModel.sortAscending

    fun sortBy(field: String) {
        if (viewModel.currentSortField == field) {
            viewModel.sortAscending = !viewModel.sortAscending
        } else {
            viewModel.currentSortField = field
            viewModel.sortAscending = true
        }
        // A new bar, so the list shows the new current field.
        viewModel.mSortBar = RosterSortBar(viewModel)
        viewModel.recomputeResultList()
    }
}
