package com.vallavel.alliance.ui.activities.interfaces

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.sys.util.MenuUtil
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.component.ComponentPagingFragment
import com.vallavel.alliance.ui.fragments.webview.util.WebViewUtil

interface SinglePaneActivity {

    /**
     * Any implementing [FragmentActivity] can provide us
     * a [Fragment] to place as the detail pane
     */
    fun onCreatePane(): Fragment

    /**
     * Given a [componentKey] and [intent], retrieve
     * the corresponding [AllianceFragment] to place as the
     * primary pane
     */
    fun createPaneForComponentKeyAndIntent(context: Context, intent: Intent, componentKey: String?, guid: String?): AllianceFragment {
        // A null componentKey, or a provider that returns no fragment, falls through to a blank
        // AllianceFragment, so callers always receive a fragment.
        componentKey?.let {
            val extras = intent.extras
            val fragment = if (WebViewUtil.isWebViewFragment(it)) {
                // Missing intent extras are replaced with an empty bundle, so the providers are
                // never handed null.
                FragmentProvider.getWebViewFragment(context, extras ?: bundleOf())
            }
            else {
                FragmentProvider.getFragmentForComponentKey(context, it, extras ?: bundleOf())
            }

            fragment?.let { f ->
                return f
            }
        }

        // Return an empty frag
        return AllianceFragment()
    }

    /**
     * Moves the pager of a [ComponentPagingFragment] to the page
     * requested by the extras of [intent]
     */
    fun handlePagingIfSupported(fragment: Fragment?, intent: Intent?) {
        if (fragment !is ComponentPagingFragment) {
            return
        }

        val intent = intent ?: return

        // The extras are checked in priority order: "select", then "position", then
        // "menu_tab_info". Only the first one present moves the pager.
        if (intent.hasExtra("select")) {
            fragment.mViewPager.setPagerPositionByKey(intent.getStringExtra("select") ?: "")
            return
        } else if (intent.hasExtra("position")) {
            // "position" is read as a one-indexed string. A non-numeric or null value falls back
            // to 0, which leaves the pager where it is.
            val position = intent.getStringExtra("position")?.toIntOrNull() ?: 0
            fragment.mViewPager.setPagerPositionOneIndexed(position)
        } else if (intent.hasExtra("menu_tab_info")) {
            val menuTabInfo = intent.getStringExtra("menu_tab_info") ?: "{}"
            val menuInfo = MenuUtil.getMenuInfoFromString(menuTabInfo)
            fragment.mViewPager.setPagerPositionByComponentKeyAndGuid(menuInfo?.componentLookupKey, menuInfo?.guid)
        }
    }
}
