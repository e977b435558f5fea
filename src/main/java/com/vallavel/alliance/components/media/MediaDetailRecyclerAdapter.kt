package com.vallavel.alliance.components.media

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.ui.adapters.ContentRecyclerAdapter

/** The "more media" list under a player: a media detail row per media, the other rows as in lists. */
class MediaDetailRecyclerAdapter(viewModel: MediaViewModel) : ContentRecyclerAdapter(viewModel) {

    override fun getLayoutIdForItem(item: Any): Int =
        if (item is Media) R.layout.list_item_media_detail else super.getLayoutIdForItem(item)
}
