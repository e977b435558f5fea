package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

@Serializable
data class MenuItemModel(
    val id: Long = 0,
    val lookup_key: String? = null,
    val display_name: String? = null,
    val title: String? = null,
    val deep_link: String? = null,
    val icon_identifier: String? = null,
    val position: Int? = null,
    val sub_menu_items: List<MenuItemModel>? = null
)
