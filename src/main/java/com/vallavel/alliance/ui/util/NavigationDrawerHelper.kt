package com.vallavel.alliance.ui.util

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.forEach
import androidx.core.view.forEachIndexed
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.ActivitySinglepaneDrawerBinding
import com.vallavel.alliance.core.databinding.VwNavigationComponentBinding
import com.vallavel.alliance.data.models.configuration.Menu
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.tab.MenuTabInfo
import com.vallavel.alliance.sys.util.GeneralUtils
import com.vallavel.alliance.sys.util.MenuUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.URISyntaxException
import timber.log.Timber

object NavigationDrawerHelper {
    fun setupBottomNav(
        binding: ActivitySinglepaneDrawerBinding?,
        menu: Menu,
        currentUri: Uri? = null,
        menuTabInfo: MenuTabInfo? = null,
        moreButtonListener: MenuItem.OnMenuItemClickListener
    ) {
        binding?.mainBottomNav?.apply {
            // The color is read before any redraw but is applied on every call, even when the
            // items are unchanged.
            val bottomNavBackground = ColorProvider.getColor("style_config.bottom_tab_nav_background_color")
            // One slot is kept for the More button: with a maxItemCount of 5 and 7 menu entries,
            // entries 0–3 are shown and More goes at position 4. A shorter list is taken whole.
            val bottomNavMenuItems = menu.menuItems.subList(
                0,
                (maxItemCount - 1).coerceAtMost(menu.menuItems.size)
            )

            // Check if we need to redraw to avoid flashing
            val needsRedraw = shouldRedrawBottomNav(this.menu, bottomNavMenuItems)

            if (needsRedraw) {
                this.menu.clear()

                // Mark items as checkable unless they navigate outside single-activity mode
                bottomNavMenuItems.forEach { item ->
                    item.isCheckable = isCheckable(item)
                }

                bottomNavMenuItems.forEachIndexed { index, menuItem ->
                    val shouldCheck = shouldCheckMenuItem(
                        currentUri,
                        menuItem.deepLinkUri(),
                        menuTabInfo
                    )
                    addBottomMenuItem(
                        this,
                        menuItem.id.toIntOrNull() ?: (45000 + index),
                        index,
                        menuItem.displayName,
                        menuItem.iconIdentifier,
                        menuItem.isCheckable,
                        shouldCheck,
                        menuItem.deepLink
                    ) {
                        // Returning true below consumes the tap. The view's own selection handling
                        // does not run, and the link is launched instead.
                        if (it.isCheckable) {
                            it.isChecked = false
                        }
                        PackageUtils.safeLaunchUrl(this.context, menuItem.deepLink)
                        true
                    }
                }

                // Add our more menu button
                addBottomMenuItem(
                    this,
                    45000 + bottomNavMenuItems.size,
                    bottomNavMenuItems.size,
                    ResourceProvider.getString(R.string.bottom_tab_nav_more_label_android),
                    "more_menu",
                    true,
                    false,
                    onClickListener = moreButtonListener
                )

                // Sync the checkable state of every item before the "MORE" button with its menu entry
                this.menu.forEachIndexed { index, item ->
                    if (index < this.menu.size() - 1) {
                        item.isCheckable = bottomNavMenuItems.getOrNull(index)?.isCheckable ?: false
                    }
                }
            } else {
                Timber.v("Skipping menu redraw - menu items before MORE are identical")
            }

            // Always update styling
            this.setBackgroundColor(bottomNavBackground)
            this.isVisible = true

            // Set nav bar's item icon and text color
            this.itemIconTintList = getColorStateList()
            this.itemTextColor = getColorStateList()
        }
    }

    private fun addBottomMenuItem(
        bottomNavigationView: BottomNavigationView?,
        id: Int,
        position: Int,
        display: String?,
        iconIdentifier: String?,
        checkable: Boolean = true,
        checked: Boolean = false,
        link: String? = null,
        onClickListener: MenuItem.OnMenuItemClickListener,
    ) {
        val icon = ResourceProvider.getDrawable(iconIdentifier)
        // Position is used as the order, so items appear in list order and More, added last, ends
        // up rightmost.
        var item = bottomNavigationView?.menu?.add(android.view.Menu.NONE, id, position, display)
        item?.setIcon(icon)
        item?.setOnMenuItemClickListener(onClickListener)
        item?.isChecked = checked
        item?.isCheckable = checkable
        if (link != null) {
            try {
                // The item intent keeps the parsed link and the extras generated from it.
                // updateBottomNav later reads intent.data and intent.extras to work out which item
                // matches the current screen.
                val uri = Intent(Intent.ACTION_VIEW, Uri.parse(link)).also {
                    it.putExtras(GeneralUtils.generateArgsFromIntent(it))
                }
                item?.intent = uri
            } catch (e: URISyntaxException) {
                Timber.v("Unable to set uri to bottom nav menu item")
            } catch (e: NullPointerException) {
                Timber.v("Unable to set uri to bottom nav menu item due to null uri")
            }
        }
    }

    /**
     * Check if the bottom nav menu needs to be redrawn by comparing menu items
     * up to (but not including) the MORE button
     */
    private fun shouldRedrawBottomNav(
        currentMenu: android.view.Menu,
        newMenuItems: List<MenuTreeItem>
    ): Boolean {
        // An empty menu, or one holding only More, is always rebuilt.
        if (currentMenu.size() <= 1) {
            return true // Menu is empty or only has MORE button
        }

        // Get menu items up to but not including the MORE button (last item)
        val currentItemIds = (0..<currentMenu.size() - 1).map { currentMenu.getItem(it).itemId }
        // Only as many new entries are compared as the menu currently shows before More. A new
        // list that matches those ids and only adds entries after them does not trigger a redraw.
        val newItemIds = newMenuItems.subList(0, (currentMenu.size() - 1).coerceAtMost(newMenuItems.size))
            .mapIndexed { index, it -> it.id.toIntOrNull() ?: (45000 + index) }

        return currentItemIds != newItemIds
    }

    fun setupNavigationDrawerForRightNav(
        toolbar: Toolbar?,
        navigationComponentBinding: VwNavigationComponentBinding?
    ) {
        // A right-aligned drawer opens from the right, so the toolbar navigation icon is removed.
        if (navigationComponentBinding?.rightAligned == true) {
            (navigationComponentBinding.navDrawerPane.layoutParams as? DrawerLayout.LayoutParams)?.apply {
                gravity = Gravity.RIGHT
                toolbar?.navigationIcon = null
            }
        }
    }

    fun updateBottomNav(
        bottomNavigationView: BottomNavigationView,
        extras: Bundle?,
        currentComponentKey: String? = null,
        currentComponentGuid: String? = null
    ) {
        // Without extras, the checked items are left as they are.
        if (extras == null) { return }

        val uri: Uri? = try {
            Uri.parse(extras.getString("route_url"))
        } catch (e: URISyntaxException){
            null
        } catch (e: NullPointerException) {
            null
        }

        val menuTabInfoFromString = MenuUtil.getMenuInfoFromString(extras.getString("menu_tab_info"))
        // Get the current uri's component lookup key
        val uriComponentKey = getComponentKeyForLookup(uri, extras)

        bottomNavigationView.menu.forEach { menuItem ->
            val menuItemUri = menuItem.intent?.data
            // An empty bundle stands in when the item has no intent, so the lookup still runs.
            val menuItemBundle = menuItem.intent?.extras ?: bundleOf()
            val otherComponentKey = getComponentKeyForLookup(menuItemUri, menuItemBundle)
            val otherComponentGuid = menuItemUri?.getQueryParameter("group_uuid")

            // First check if the nav bar menu has a menu tab info bundle
            // If it does have a menu tab info bundle we need to do a special check to see what
            // bottom tab nav item that we are on. We need to find the matching nav bar menu item based
            // on the parent absolute and component guid and check that.
            if ((menuTabInfoFromString != null) && hasMenuTabInfoAndIsSameParent(
                    menuItem,
                    menuTabInfoFromString,
                    currentComponentKey,
                    currentComponentGuid
                )) {
                    menuItem.isChecked = true
                    // This return leaves updateBottomNav itself, not just this forEach step. The
                    // first matching item is the only one checked, so the order of these branches
                    // sets priority: tab info parent, then exact uri, then component key and guid,
                    // then the last item.
                    return
            }
            // Check if the menuItem uri equals the uri of current pane
            // Don't do check if menuItem uri is null, this is what that more button does and
            // we don't want the More menu item to never be highlights
            else if (menuItemUri != null && menuItemUri.toString() == uri.toString()){
                menuItem.isChecked = true
                return
            }
            // If the menuItem component lookup key is the same as the uri component lookup key
            // and they have the same component guid then check it, otherwise move on
            else if (uriComponentKey == otherComponentKey) {
                // If the menu item has no component guid we are good and don't need to deal with it,
                // otherwise it has to match the current component guid
                if(otherComponentGuid != null) {
                    // We have a component guid so lets check it against the current one
                    if(currentComponentGuid == otherComponentGuid) {
                        menuItem.isChecked = true
                        return
                    }
                } else {
                    menuItem.isChecked = true
                    return
                }
            // Here we will check if the bottomMenuItem is equal the the last item in the bottom nav
            // This is because it's the more button who should always be the last item
            // The user might navigate to a screen that isn't in the bottom nav and so we should be
            // highlighting the more button
            } else if (bottomNavigationView.menu.let {
                    // The last item is the More button, so any screen not matched by an earlier
                    // item highlights More.
                    menuItem == it.getItem(it.size() -1)
            }) {
                menuItem.isChecked = true
                return
            }
        }
    }

    // Determine if a menu tab info with a parent lookup key is present and the menu item
    // matches the current component key and group_uuid
    private fun hasMenuTabInfoAndIsSameParent(menuItem: MenuItem?, menuTabInfo: MenuTabInfo, currentComponentKey: String?,
                                              currentComponentGuid: String?): Boolean {
        return try {
            val menuItemUri = menuItem?.intent?.data
            val menuItemComponentKey = menuItemUri?.host
            val menuItemComponentGuid = menuItemUri?.getQueryParameter("group_uuid")

            // A null guid on both sides counts as a match. A missing parentLookupKey always gives
            // false.
            menuTabInfo.parentLookupKey != null &&
                    menuItemComponentKey == currentComponentKey &&
                    menuItemComponentGuid == currentComponentGuid

        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Webview hosts are told apart by the component key plus guid, and open_webview by its link.
     * Any other host is its own key, and a null uri has no key.
     */
    private fun getComponentKeyForLookup(uri: Uri?, extras: Bundle): String? {
        return when (uri?.host){
            null -> return null
            "open_alliance_webview" -> {
                getCombinedComponentLookupKey(extras)
            }
            "open_webview" -> {
                extras.getString("link")
            }
            // If it is an advanced webview page then let's use they combined key for lookups
            "advanced_webview" -> {
                getCombinedComponentLookupKey(extras)
            }
            "judo_repeatable_screen" -> {
               getCombinedComponentLookupKey(extras, "judo_repeatable_screen")
            }
            else -> uri?.host
        }
    }

    fun getCombinedComponentLookupKey(extras: Bundle, overrideComponentKey: String? = null): String? {
        // Precedence is the override, then component_uri_lookup_key, then component_lookup_key.
        val componentKey = overrideComponentKey ?: extras.getString("component_uri_lookup_key") ?: extras.getString(
            "component_lookup_key")

        val componentGuid = extras.getString("group_uuid")
        // component key "news" with group_uuid "g1" gives "news-g1". Without a guid the key is
        // returned as is.
        return if(componentGuid != null) "$componentKey-$componentGuid" else  componentKey
    }

    /**
     * Gets the color state list for the bottom navigation view items so
     * we can set the correct colors based on checked and unchecked status
     */
    private fun getColorStateList(): ColorStateList {
        // ColorStateList uses the first spec that matches, so checked comes before unchecked and a
        // checked item keeps the active color while pressed.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled)
        )
        val foregroundColor = ColorProvider.getColor("style_config.bottom_tab_nav_active_foreground_color")
        val backgroundColor = ColorProvider.getColor("style_config.bottom_tab_nav_inactive_foreground_color")
        val colors = intArrayOf(
            foregroundColor,
            foregroundColor,
            backgroundColor,
            backgroundColor
        )

        return ColorStateList(states, colors)
    }

    /**
     * Called to determine whether or not we should add a check mark or not
     * to a bottom nav item.
     *
     * @param uri: The current uri
     * @param menuUri: The uri of this current menu item
     * @param menuTabInfo? This holds parsed information from the plugin bundle which holds the bottom nav filtering to be used
     */
    fun shouldCheckMenuItem(
        uri: Uri?,
        menuUri: Uri,
        menuTabInfo: MenuTabInfo?
    ): Boolean {
        // If it is null we don't need to do anything as this means that
        // it was launch from either a full URI like in the router or a deeplink clicked from another webview
        if (uri == null) {
            return false
        }

        // When the current host is the tab info parent, only component_lookup_key decides and the
        // hosts are not compared. If the current uri has no such key, the item is not checked.
        if (uri.host == menuTabInfo?.parentLookupKey){
            if(
                uri.getQueryParameter("component_lookup_key")
                    ?.equals(menuUri.getQueryParameter("component_lookup_key")) != true
            ) {
                return false
            }
        }
        // If menuItems uri does not equal this uri then we should not be selected as this is a full uri
        // And it does not match at all
        else if (uri.host != menuUri.host) {
            return false
        }
        // If it is an alliance webview or advanced webview then we need to check if they have the
        // same component_lookup_key query parameter
        else if (
            uri.host == "open_alliance_webview" ||
            uri.host == "advanced_webview"
        ){
            if(
                uri.getQueryParameter("component_lookup_key")
                    ?.equals(menuUri.getQueryParameter("component_lookup_key")) != true
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Determines if a menu item should be checkable (show radio indicator).
     * Menu items that navigate to paths outside single-activity mode should not be checkable.
     */
    private fun isCheckable(item: MenuTreeItem): Boolean {
        return try {
            val uri = item.deepLinkUri()
            // A missing host is passed on as an empty string.
            val uriHost = uri.host ?: ""
            val extras = bundleOf().apply {
                uri.queryParameterNames.forEach { key ->
                    putString(key, uri.getQueryParameter(key))
                }
            }

            // An entry is checkable only when no provider handles its host and its route would not
            // show a back button.
            !ProviderManager.canProviderHandleDeepLink(uriHost) &&
                    !RoutingProvider.getInstance().shouldActivityHaveBackButton(
                        uri,
                        uriHost,
                        extras
                    )
        } catch (e: URISyntaxException) {
            // Must be able to parse an incoming URI string
            // If this happens, it should be considered a misconfiguration
            true
        }
    }
}
