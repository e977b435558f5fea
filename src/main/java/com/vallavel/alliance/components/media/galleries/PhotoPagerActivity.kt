/*
 * Shows one pane whose fragment FragmentProvider builds from the "component_key" extra, with the
 * intent extras as its arguments; without that key the pane is an empty AllianceFragment.
 */
package com.vallavel.alliance.components.media.galleries

import android.os.Bundle
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment

class PhotoPagerActivity : SinglePaneToolbarActivity() {

    var componentKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the key is already in place if onCreatePane runs inside
        // that call.
        componentKey = intent?.extras?.getString("component_key")
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePane(): AllianceFragment {
        return componentKey?.let { componentKey ->
            val provider = FragmentProvider.get(this)
            val args = intent.extras ?: Bundle()
            return@let provider.getFragmentForKey(componentKey, args)
        } ?: AllianceFragment()
    }
}
