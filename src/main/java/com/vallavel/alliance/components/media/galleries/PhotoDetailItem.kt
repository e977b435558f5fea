package com.vallavel.alliance.components.media.galleries

/** One photo of a gallery as a pager page shows it (pager_item_photo_detail's item). */
data class PhotoDetailItem(
    val id: String,
    val title: String?,
    val url: String?,
    val caption: String?
)
