/*
 * Builds the rows for the remote config debug screen. After the provider fetches config, it turns
 * the returned map into a header plus one row per entry sorted by key, then adds a second section
 * holding the user's tags, and posts the whole list to mDebugData.
 */
package com.vallavel.alliance.sdks.firebaseremoteconfig.ui.debug

import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.sdks.firebaseremoteconfig.FirebaseRemoteConfigProvider
import com.vallavel.alliance.sys.debug.base.data.DebugHeader
import com.vallavel.alliance.sys.debug.base.data.DebugInfoKVPair
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.user.UserProvider
import kotlinx.coroutines.launch

class RemoteConfigViewModel : DebugViewModel() {

    override fun loadData() {
        viewModelScope.launch {
            // The list is built and posted only inside this callback, so the rows reflect whatever
            // map the fetch hands back.
            FirebaseRemoteConfigProvider.fetchAndUpdateRemoteConfig { rcData ->
                val debugData = ArrayList<DebugListing>()

                debugData.add(DebugHeader("Remote Config Data"))

                // Sorting by key gives a stable order, e.g. keys b, a show as a, b; pressing a row
                // copies its value.
                rcData.toSortedMap().forEach { (key, value) ->
                    debugData.add(DebugInfoKVPair(key, value.asString(), pressAction = DebugInfoPressAction.CLIPBOARD))
                }

                debugData.add(DebugHeader("Stored Data"))

                // Tags are joined with commas, e.g. [x, y] becomes "x,y"; an empty tag list gives
                // an empty value.
                debugData.add(DebugInfoKVPair(
                    "Firebase User Tags",
                    UserProvider.firebaseTags.joinToString(","),
                    pressAction = DebugInfoPressAction.CLIPBOARD
                ))

                // postValue delivers the update on the main thread even if the callback runs on
                // another thread.
                mDebugData.postValue(debugData)
            }
        }
    }
}
