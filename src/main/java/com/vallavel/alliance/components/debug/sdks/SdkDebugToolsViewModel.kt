/*
 * Builds the SDK debug listing: a fixed header, then one row per provider key, in alphabetical
 * order, whose provider implements IDebugLauncher. Each row carries its key as the launch target.
 */
package com.vallavel.alliance.components.debug.sdks

import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.sys.debug.base.data.DebugHeader
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.DebugInfoText
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import kotlinx.coroutines.launch

/** Lists the started SDK providers that have a debug screen; tapping one opens it. */
class SdkDebugToolsViewModel : DebugViewModel() {

    override fun loadData() {
        viewModelScope.launch {
            val data = mutableListOf<DebugListing>(DebugHeader("SDK Debug Tools"))
            // Sorting first keeps the rows alphabetical; providers without a debug launcher are
            // left out entirely.
            ProviderManager.getSdkProviderKeys().sorted()
                .filter { ProviderManager.getSdkProvider(it) is IDebugLauncher }
                .forEach { key -> data.add(DebugInfoText(key, DebugInfoPressAction.LAUNCH_SDK_DEBUG, key)) }
            mDebugData.postValue(data)
        }
    }
}
