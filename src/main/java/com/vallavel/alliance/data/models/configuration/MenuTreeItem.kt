package com.vallavel.alliance.data.models.configuration

import android.net.Uri
import com.vallavel.alliance.data.admin.MenuItemModel

/**
 * One entry of a menu or navigation, with its sub menu.
 */
data class MenuTreeItem(
    val id: String,
    val lookupKey: String?,
    val displayName: String,
    val title: String?,
    val deepLink: String,
    val iconIdentifier: String?,
    val subMenuItems: List<MenuTreeItem>
) {
    val hasSubMenu: Boolean
        get() = subMenuItems.isNotEmpty()

    /** False for a bottom tab that leaves the screen it was tapped on instead of showing its screen there. */
    var isCheckable: Boolean = true

    fun deepLinkUri(): Uri = Uri.parse(deepLink)

    companion object {
        fun box(model: MenuItemModel): MenuTreeItem = MenuTreeItem(
            id = model.id.toString(),
            lookupKey = model.lookup_key,
            displayName = model.display_name.orEmpty(),
            title = model.title,
            deepLink = model.deep_link.orEmpty(),
            iconIdentifier = model.icon_identifier,
            subMenuItems = model.sub_menu_items?.map { box(it) } ?: emptyList()
        )
    }
}
