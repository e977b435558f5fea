/*
 * Hosts AdminFeedViewFragment as its single pane under a title-only toolbar, and closes itself
 * when the debug tools component is unavailable.
 */
package com.vallavel.alliance.components.debug.data

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vallavel.alliance.components.actionbar.ActionbarViewModel
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity

class AdminFeedViewActivity: SinglePaneToolbarActivity() {

    override fun setupToolbar() {
        super.setupToolbar()
        setupToolbarState(ActionbarViewModel.ToolbarState.TITLE)
        setupToolbarTitle("ADMIN FEED VIEW")
    }

    override fun onCreatePane(): Fragment {
        return AdminFeedViewFragment.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, and finish() ends the activity whenever releaseComponent
        // returns null for "debug_tools".
        if(ComponentProvider.releaseComponent("debug_tools") == null)
            finish()
    }
}
