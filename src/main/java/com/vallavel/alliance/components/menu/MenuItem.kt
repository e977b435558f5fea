package com.vallavel.alliance.components.menu

import com.vallavel.alliance.data.models.configuration.MenuTreeItem

/**
 * One row of the drawer menu; a row with sub-items opens and closes them.
 */
class MenuItem(
    val id: String,
    val title: String,
    val deepLink: String,
    val submenu: List<MenuItem>?
) {
    var menu: AllianceMenu? = null
    val isVisible: Boolean = true
    val isSubmenu: Boolean
        get() = !submenu.isNullOrEmpty()
    var isSubmenuOpened: Boolean = false
        private set

    fun setSubmenuOpen(open: Boolean) {
        isSubmenuOpened = open
    }

    companion object {
        fun box(item: MenuTreeItem): MenuItem =
            MenuItem(item.id, item.displayName, item.deepLink, item.subMenuItems.map { box(it) })
    }
}
