package com.vallavel.alliance.components.media.galleries

import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.adapters.DataBindingAdapter

/** The photo grid of a gallery: one cell per photo; a tap goes to the view model. */
class GalleryRecyclerAdapter(viewModel: GalleryDetailViewModel) : DataBindingAdapter<Any>(viewModel) {

    override fun getLayoutIdForItem(item: Any): Int = R.layout.grid_item_gallery
}
