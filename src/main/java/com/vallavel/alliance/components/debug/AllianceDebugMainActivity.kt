/*
 * Lets the debug screen open only when ComponentProvider returns a "debug_tools" component. When
 * it does, the activity hosts AllianceDebugPagingFragment as its single pane under a toolbar
 * titled "DEBUG INFO". Otherwise it shows a toast and closes.
 */
package com.vallavel.alliance.components.debug

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.vallavel.alliance.components.actionbar.ActionbarViewModel
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import timber.log.Timber

class AllianceDebugMainActivity : SinglePaneToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        if (ComponentProvider.component("debug_tools") != null) {
            Timber.v("Client app has a debug_info component. Allow the loading of this activity")
        } else {
            Timber.v("Attempt to load debug info from a client activity without this component")
            Toast.makeText(this, "You do not have permission to access this feature", Toast.LENGTH_LONG).show()
            finish()
        }

        // finish() only schedules closing, so super.onCreate still runs on both branches.
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePane(): Fragment = AllianceDebugPagingFragment.create()

    override fun setupToolbar() {
        super.setupToolbar()
        setupToolbarState(ActionbarViewModel.ToolbarState.TITLE)
        setupToolbarTitle("DEBUG INFO")
    }

}
