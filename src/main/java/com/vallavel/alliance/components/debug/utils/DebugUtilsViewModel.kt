/*
 * Builds a fixed menu of debug screens; each row holds an internal deep link generated from a host
 * and query parameters, and tapping it opens that link.
 */
package com.vallavel.alliance.components.debug.utils

import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.sys.debug.base.data.DebugHeader
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.DebugInfoText
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.providers.UriProvider
import kotlinx.coroutines.launch

/** Lists the app's other debug screens; tapping one opens it through its deep link. */
class DebugUtilsViewModel : DebugViewModel() {

    override fun loadData() {
        viewModelScope.launch {
            val data = mutableListOf<DebugListing>(DebugHeader("Debug Utilities"))
            // Each triple is a title, a host and parameters. The two admin rows share a host and
            // differ only in mode, while rows with an empty map pass no parameters.
            listOf(
                Triple("Admin Feeds and Cache", "admin-feed-view", mapOf("mode" to "feeds")),
                Triple("Admin Rules And Schedules", "admin-feed-view", mapOf("mode" to "manifest_items")),
                Triple("SDK And Dependency Info", "sdkInfo", mapOf()),
                Triple("User Data Maps", "userDataMapsDebug", mapOf()),
                Triple("Remote Config", "remoteConfigInfo", mapOf()),
                Triple("Debug Settings", "debug", mapOf())
            ).forEach { (title, host, params) ->
                data.add(DebugInfoText(title, DebugInfoPressAction.LAUNCH_DEEPLINK, UriProvider.generateInternalDeeplink(host, params).toString()))
            }
            mDebugData.postValue(data)
        }
    }
}
