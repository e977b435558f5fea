/*
 * Turns menu configuration trees into menu items, host lookup keys and tab info records. Deep
 * links fall into two kinds: webview links, spotted by a substring, and links on the app's
 * internal scheme, which give a host or a "host|group_uuid" key. The flatten functions walk menu
 * items and their submenus recursively and gather these keys; tab hosts map each tab's key to the
 * key of the component that owns the tabs. The object keeps no state, so calls can come in any
 * order.
 */
package com.vallavel.alliance.sys.util

import android.content.Context
import android.net.Uri
import com.vallavel.alliance.components.menu.MenuItem
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Menu
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.tab.MenuTabInfo
import java.net.URISyntaxException
import kotlinx.serialization.json.Json

object MenuUtil {

    /**
     * Recursive: each child gets this item's id as its gId and a depth one more than the depth of
     * the built item.
     */
    fun buildMenu(menuItem: MenuTreeItem, gId: String = "-1", depth: Int = 0, shouldShowIcons: Boolean = false): MenuItem {
        val item = MenuItem.fromMenuTreeItem(gId, menuItem, shouldShowIcons, depth)
        item.submenu = menuItem.subMenuItems.map {
            buildMenu(it, menuItem.id, item.depth + 1, shouldShowIcons)
        }.toMutableList()
        return item
    }

    /**
     * A top-level item adds its own key; an item with a submenu also passes through
     * getSubmenuDeeplinks, which adds its guid-less host and its raw deep link again, then those
     * of every nested item. Duplicates are kept, and empty keys from links on other schemes are
     * dropped at the end.
     */
    fun flattenMenuHosts(menu: Menu): List<String> {
        val lookupMap = mutableListOf<String>()
        for (menuItem in menu.menuItems) {
            if (isWebview(menuItem.deepLink)) {
                lookupMap.add(getWebviewHost(menuItem.deepLink))
            } else {
                lookupMap.add(getHostLookupKey(menuItem.deepLink))
            }

            if (menuItem.hasSubMenu) {
                lookupMap.addAll(getSubmenuDeeplinks(menuItem))
            }
        }
        // Remove any empty strings
        return lookupMap.filter { it != "" }
    }

    fun getHostFromLink(link: String): String {
        return if (isWebview(link)) {
            getWebviewHost(link)
        } else {
            getHostLookupKey(link)
        }
    }

    /**
     * Webview items are skipped along with their whole submenu; when two tabs share a key, the one
     * put later replaces the earlier value.
     */
    fun flattenTabHosts(
        persona: Persona,
        menuItems: List<MenuTreeItem>
    ): Map<String, String> {
        // key is the tab host lookup key, value is the parent component's lookup key with its guid
        val lookup = mutableMapOf<String, String>()
        menuItems.forEach { menuItem ->
            if (!isWebview(menuItem.deepLink)) {
                val hostKey = persona.component(getHostPair(menuItem.deepLink))
                if (hostKey?.hasTabs() == true) {
                    lookup.putAll(getTabLookupMap(hostKey))
                }
                if (menuItem.hasSubMenu) {
                    lookup.putAll(flattenTabHosts(persona, menuItem.subMenuItems))
                }
            }
        }
        return lookup
    }

    /**
     * Webview tabs are left out, and every other tab maps to the same owner key, such as
     * "profile|g1".
     */
    private fun getTabLookupMap(component: Component): Map<String, String> {
        val lookupMap = mutableMapOf<String, String>()
        component.navigation("tabs")?.menu?.forEach { tab ->
            if (!isWebview(tab.deepLink)) {
                lookupMap[getHostLookupKey(tab.deepLink)] = getHostKeyWithGuid(component.lookupKey, component.groupUuid)
            }
        }
        return lookupMap
    }

    /**
     * Items without a lookup key are dropped and the positions close up, so for A, B (no key), C
     * the result is A at 0 and C at 1.
     */
    fun getMenuTabInfoList(context: Context?, menuItems: List<MenuTreeItem>): List<MenuTabInfo> {
        val menuTabInfoList = mutableListOf<MenuTabInfo>()
        var skipped = 0
        menuItems.forEachIndexed lit@{ pos, menuItem ->
            val menuTabInfo = getMenuTabInfo(context, menuItem)
            if (menuTabInfo.lookupKey.isNullOrEmpty()) {
                skipped++
                return@lit
            }
            // position ignores the items that were skipped
            menuTabInfo.position = pos - skipped
            menuTabInfoList.add(menuTabInfo)
        }

        return menuTabInfoList
    }

    /**
     * A null context or lookup key gives a default MenuTabInfo; otherwise the component key and
     * guid come from the host and the group_uuid query parameter of the deep link.
     */
    private fun getMenuTabInfo(context: Context?, menuItem: MenuTreeItem): MenuTabInfo {
        return try {
            if (context == null) return MenuTabInfo()
            if (menuItem.lookupKey == null) return MenuTabInfo()
            val uri = Uri.parse(menuItem.deepLink)
            MenuTabInfo(
                lookupKey = menuItem.lookupKey,
                deeplink = menuItem.deepLink,
                componentLookupKey = uri.host,
                guid = uri.getQueryParameter("group_uuid")
            )
        } catch (e: URISyntaxException) {
            MenuTabInfo()
        }
    }

    /**
     * Each level adds two entries, its host (webview key or guid-less internal host) and its full
     * deep link, then recurses into children.
     */
    private fun getSubmenuDeeplinks(menuItem: MenuTreeItem): MutableList<String> {
        val deeplinks = mutableListOf<String>()

        if (isWebview(menuItem.deepLink)) {
            deeplinks.add(getWebviewHost(menuItem.deepLink))
        } else {
            deeplinks.add(getHostPair(menuItem.deepLink).first)
        }
        deeplinks.add(menuItem.deepLink)
        menuItem.subMenuItems.forEach { subItem ->
            deeplinks.addAll(getSubmenuDeeplinks(subItem))
        }

        return deeplinks
    }

    /**
     * Matches anywhere in the string, query included.
     */
    private fun isWebview(deepLink: String): Boolean =
        (deepLink.contains("open_webview") || deepLink.contains("open_alliance_webview"))

    fun getWebviewHost(deeplink: String): String = try {
        val uri = Uri.parse(deeplink)
        getWebviewHost(uri)
    } catch (e: URISyntaxException) {
        ""
    }

    /**
     * Tries component_lookup_key, then the link parameter, then falls back to the whole URI text.
     */
    fun getWebviewHost(uri: Uri): String {
        return uri.getQueryParameter("component_lookup_key")
            ?: uri.getQueryParameter("link") ?: uri.toString()
    }

    /**
     * Links on other schemes give ("", null), so the persona lookup gets an empty host.
     */
    private fun getHostPair(deepLink: String): Pair<String, String?> {
        return try {
            val uri = Uri.parse(deepLink)
            val guid = uri.getQueryParameter("group_uuid")
            if (uri.scheme.equals(ResourceProvider.getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME))) {
                Pair(uri.host ?: "", guid)
            } else {
                Pair("", null)
            }
        } catch (e: URISyntaxException) {
            Pair("", null)
        }
    }

    /**
     * For an internal link with host news and group_uuid=abc this gives "news|abc"; without
     * group_uuid it gives "news"; other schemes give "".
     */
    private fun getHostLookupKey(deepLink: String): String {
        return try {
            val uri = Uri.parse(deepLink)
            val guid = uri.getQueryParameter("group_uuid")
            if (uri.scheme.equals(ResourceProvider.getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME))) {
                if (guid != null) {
                    "${uri.host}|$guid"
                } else uri.host ?: ""
            } else {
                ""
            }
        } catch (e: URISyntaxException) {
            ""
        }
    }

    /**
     * Builds the same "host|guid" form as getHostLookupKey, so keys from both can be matched.
     */
    fun getHostKeyWithGuid(host: String, guid: String?) =
        guid?.let { "$host|$it" } ?: host

    /**
     * Null input and any decoding failure both give null.
     */
    fun getMenuInfoFromString(json: String?): MenuTabInfo? {
        return try {
            if (json != null) {
                return Json.decodeFromString(MenuTabInfo.serializer(), json)
            }
            null
        } catch (e: Exception) {
            null
        }
    }
}
