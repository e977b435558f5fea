package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.data.admin.NavigationModel

/** A component's named navigation ("tabs", "top_bar_links", ...) and its menu. */
class Navigation(val type: String, val menu: List<MenuTreeItem>) {
    companion object {
        fun box(model: NavigationModel): Navigation =
            Navigation(model.type, model.menu_items?.map { MenuTreeItem.box(it) } ?: emptyList())
    }
}
