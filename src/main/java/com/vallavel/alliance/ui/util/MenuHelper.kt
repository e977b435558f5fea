/*
 * Builds toolbar menu entries from configured links, adds the photo share action, and labels inbox
 * links with the unread count. Toolbar actions use a block of ids starting at
 * TOOLBAR_MENU_ITEM_ID, so a rebuild removes only those ids.
 */
package com.vallavel.alliance.ui.util

import android.content.Context
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import com.vallavel.alliance.constants.Components
import com.vallavel.alliance.core.R
import com.vallavel.alliance.components.inbox.InboxHelper
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.ShareHelper
import com.vallavel.alliance.sys.util.android.PackageUtils

object MenuHelper {
    /**
     * Adds the screen's toolbar links as actions: each shows its icon (or its name) and opens its link.
     */
    fun createToolbarMenu(context: Context?, menu: Menu, menuItems: List<MenuTreeItem>?) {
        // Rebuilt on every prepare: the actions added last time go first.
        (0 until menu.size()).map { menu.getItem(it).itemId }
            .filter { it in TOOLBAR_MENU_ITEM_ID until TOOLBAR_MENU_ITEM_ID + 1000 }
            .forEach { menu.removeItem(it) }
        // Each link gets the id 47000 plus its index and that index as its order; three links get
        // ids 47000 to 47002, inside the block that was removed above.
        menuItems?.forEachIndexed { index, item ->
            menu.add(Menu.NONE, TOOLBAR_MENU_ITEM_ID + index, index, item.displayName).apply {
                // Without a matching drawable the action shows its display name instead.
                ResourceProvider.getDrawable(item.iconIdentifier)?.let { icon = it }
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                setOnMenuItemClickListener {
                    // Returns true, consuming the click, even when there is no context.
                    context?.let { PackageUtils.safeLaunchUrl(it, item.deepLink) }
                    true
                }
            }
        }
    }

    /**
     * Adds the photo pager's share action: it shares the photo the user sees (the store's current photo).
     */
    fun createPhotoDetailShareMenuItem(context: Context?, menu: Menu) {
        // The guard keeps repeated menu preparation from adding a second share action.
        if (menu.findItem(PHOTO_SHARE_MENU_ITEM_ID) != null) return
        menu.add(Menu.NONE, PHOTO_SHARE_MENU_ITEM_ID, Menu.NONE, ResourceProvider.getString(R.string.share)).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            setOnMenuItemClickListener {
                context?.let { ShareHelper.handleShareItem(it, Uri.parse(Components.Share.PhotoDetail.SHARE_URL)) }
                true
            }
        }
    }

    /**
     * The account center's mini menu: its inbox links carry the unread count in their name (when
     * there is any unread message).
     */
    fun loadAccountCenterMiniMenuWithInboxCount(menu: List<MenuTreeItem>, inboxCount: Int, callback: (List<MenuTreeItem>) -> Unit) {
        // The callback is called synchronously. Items are copied, so the input list is unchanged;
        // with a count of 3, a name "Inbox" becomes "Inbox (3)", and a missing host is checked as
        // "".
        callback(menu.map { item ->
            if (inboxCount > 0 && InboxHelper.isInboxView(item.deepLinkUri().host ?: "")) {
                item.copy(displayName = "${item.displayName} ($inboxCount)")
            } else item
        })
    }

    private const val TOOLBAR_MENU_ITEM_ID = 47000
    private const val PHOTO_SHARE_MENU_ITEM_ID = 47999
}
