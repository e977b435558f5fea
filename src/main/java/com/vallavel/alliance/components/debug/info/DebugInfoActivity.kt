/*
 * Hosts the debug info fragment as its only pane, under a toolbar that shows just a fixed title.
 */
package com.vallavel.alliance.components.debug.info

import androidx.fragment.app.Fragment
import com.vallavel.alliance.components.actionbar.ActionbarViewModel
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity

/** The hidden debug information screen (host "_"): the INFO list on its own. */
class DebugInfoActivity : SinglePaneToolbarActivity() {

    override fun onCreatePane(): Fragment = DebugInfoFragment.create()

    override fun setupToolbar() {
        // The base setup runs first, so the title state and text set after it take effect.
        super.setupToolbar()
        setupToolbarState(ActionbarViewModel.ToolbarState.TITLE)
        setupToolbarTitle("DEBUG INFO")
    }
}
