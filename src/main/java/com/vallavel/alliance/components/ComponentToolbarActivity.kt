/*
 * Hosts a single fragment pane chosen from the component key in the launching intent, and lets
 * that pane handle the back button first. A webview that can go back, or a paging fragment not on
 * its first tab, uses up the press; otherwise the base activity's back handling runs.
 */
package com.vallavel.alliance.components

import android.os.Bundle

import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.component.ComponentPagingFragment
import com.vallavel.alliance.ui.fragments.webview.BaseWebviewFragment

open class ComponentToolbarActivity : SinglePaneToolbarActivity() {
    private var componentKey: String? = null
    /**
     * Never assigned in this class, so onCreatePane always passes null here.
     */
    private var componentGuid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the key is already set if the base class builds the pane
        // during its own onCreate.
        componentKey = intent?.extras?.getString("component_key")
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePane(): AllianceFragment {
        return createPaneForComponentKeyAndIntent(this, this.intent, componentKey, componentGuid)
    }

    override fun handleBackPressed() {
        when (mFragment) {
            is BaseWebviewFragment -> {
                if ((mFragment as? BaseWebviewFragment)?.canGoBack() == true) {
                    (mFragment as? BaseWebviewFragment)?.back()
                    return
                }
            }
            is ComponentPagingFragment -> {
                if ((mFragment as? ComponentPagingFragment)?.isOnFirstTab == false) {
                    (mFragment as? ComponentPagingFragment)?.goToFirstTab()
                    return
                }
            }
        }
        super.handleBackPressed()
    }
}
