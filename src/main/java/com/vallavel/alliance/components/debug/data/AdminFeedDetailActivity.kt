/*
 * Hosts AdminFeedDetailFragment under a title toolbar. Right after creation it closes if
 * ComponentProvider.releaseComponent("debug_tools") returns null.
 */
package com.vallavel.alliance.components.debug.data

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vallavel.alliance.components.actionbar.ActionbarViewModel
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity

class AdminFeedDetailActivity : SinglePaneToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        if (ComponentProvider.releaseComponent("debug_tools") == null) {
            finish()
            return
        }
    }

    override fun onCreatePane(): Fragment = AdminFeedDetailFragment.create()

    override fun setupToolbar() {
        super.setupToolbar()
        setupToolbarState(ActionbarViewModel.ToolbarState.TITLE)
        val title = intent.getStringExtra("title")
        // Uses the intent's "title" extra as the heading, or "ADMIN FEED DETAIL" when that extra
        // is absent.
        setupToolbarTitle(title ?: "ADMIN FEED DETAIL")
    }
}
