package com.vallavel.alliance.data.models.extras

/**
 * A section header row of a list (list_item_header): its title and the names of the resource
 * colours of its text and background.
 */
data class Header(
    val title: String?,
    val textColorKey: String,
    val backgroundColorKey: String
)
