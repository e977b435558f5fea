package com.vallavel.alliance.reactui

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import timber.log.Timber

/**
 * Acts as the container activity to hold a react surface view. The host of the `route_url`
 * extra selects the fragment key, falling back to the block screen route.
 */
class ReactBlockScreenActivity : SinglePaneToolbarActivity() {

    override fun onCreatePane(): Fragment {
        val route = try {
            val uri = intent.extras?.getString("route_url")
            if (uri != null) {
                Uri.parse(uri).host ?: "block_container_screen"
            } else {
                "block_container_screen"
            }
        } catch(e: Exception) {
            Timber.w("Could not determine route url from bundle")
            "block_container_screen"
        }

        // An empty bundle stands in for missing extras, so the fragment always receives arguments.
        return FragmentProvider.get(this).getFragmentForKey(route, intent.extras ?: bundleOf())
    }
}
