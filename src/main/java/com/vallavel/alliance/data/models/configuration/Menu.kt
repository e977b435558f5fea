package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.data.admin.MenuModel

class Menu(val menuItems: List<MenuTreeItem> = emptyList()) {
    companion object {
        @JvmStatic
        fun box(model: MenuModel): Menu? = Menu(model.menu_items?.map { MenuTreeItem.box(it) } ?: emptyList())
    }
}
