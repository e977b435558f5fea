/*
 * Holds the tab list given by setTabUris and maps a key, a one-based index, a component key with a
 * guid, or a URI to a page position. currentItem changes only when a tab matches, and the first
 * match in list order wins. A single flag gates all touch handling.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.vallavel.alliance.sys.tab.MenuTabInfo

/**
 * The pager of a tabbed component. It knows each tab's link, so a link or a component key can
 * select its tab, and swiping can be turned off while a page handles its own gestures.
 */
class AllianceViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var pagingEnabled = true
    private var tabUris: List<MenuTabInfo> = emptyList()

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    fun setTabUris(tabs: List<MenuTabInfo>) {
        tabUris = tabs
    }

    /**
     * With paging off, both touch methods return false, so the pager neither takes a child's swipe
     * nor scrolls itself.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(ev)

    fun setPagerPositionByKey(key: String) {
        tabUris.firstOrNull { it.componentLookupKey == key || it.lookupKey == key }?.position?.let { currentItem = it }
    }

    fun setPagerPositionOneIndexed(position: Int) {
        // One-based: 1 selects page 0, while zero and negatives are ignored.
        if (position >= 1) currentItem = position - 1
    }

    fun setPagerPositionByComponentKeyAndGuid(componentKey: String?, guid: String?) {
        tabUris.firstOrNull { it.componentLookupKey == componentKey && it.guid == guid }?.position?.let { currentItem = it }
    }

    fun shouldSwitchTabsToUri(uri: Uri): Boolean = tabFor(uri) != null

    fun setToUriPosition(uri: Uri) {
        tabFor(uri)?.position?.let { currentItem = it }
    }

    /**
     * A match on the whole URI string wins. Otherwise the URI's host must equal componentLookupKey
     * and its group_uuid query parameter must equal the tab's guid; for example, host news with
     * group_uuid 42 selects the tab with that key and guid 42.
     */
    private fun tabFor(uri: Uri): MenuTabInfo? =
        tabUris.firstOrNull { it.deeplink == uri.toString() } ?: tabUris.firstOrNull {
            it.componentLookupKey == uri.host && it.guid == uri.getQueryParameter("group_uuid")
        }
}
