/*
 * Gives every item the same persona row layout whatever its type, so the list only ever holds one
 * kind of row.
 */
package com.vallavel.alliance.components.favoritepersona

import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.adapters.DataBindingAdapter

/** The personas of a persona picker tab, one row each; a tap goes to the view model. */
class PersonaListBindingAdapter(viewModel: PersonaListViewModel) : DataBindingAdapter<Any>(viewModel) {
    override fun getLayoutIdForItem(item: Any): Int = R.layout.list_item_persona_list
}
