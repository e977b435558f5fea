package com.vallavel.alliance.components.menu

import com.vallavel.alliance.data.models.configuration.MenuTreeItem

/** One row of the drawer menu: a configured menu entry at its depth, with its sub menu. */
class MenuItem(
    val id: String,
    val groupId: String,
    val treeItem: MenuTreeItem,
    val showIcon: Boolean,
    val depth: Int
) {
    var menu: AllianceMenu? = null
    var submenu: MutableList<MenuItem>? = null
    var isVisible: Boolean = true

    val title: String get() = treeItem.displayName
    val deepLink: String get() = treeItem.deepLink

    val isSubmenu: Boolean get() = !submenu.isNullOrEmpty()

    var isSubmenuOpened: Boolean = false
        private set

    fun setSubmenuOpen(open: Boolean) {
        isSubmenuOpened = open
    }

    companion object {
        @JvmStatic
        fun fromMenuTreeItem(groupId: String, item: MenuTreeItem, showIcons: Boolean, depth: Int): MenuItem =
            MenuItem(item.id, groupId, item, showIcons, depth)
    }
}
