/*
 * Builds the SDK information list below a fixed "SDKs" header from every registered provider that
 * reports versions.
 */
package com.vallavel.alliance.sys.debug.dependencyinfo.ui

import com.vallavel.alliance.sys.debug.base.data.DebugHeader
import com.vallavel.alliance.sys.debug.base.data.DebugInfoText
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider

/** Lists the SDKs that the started SDK modules report, with their versions; a row opens the SDK's info link. */
class DependencyViewModel : DebugViewModel() {

    override fun loadData() {
        val rows = ArrayList<DebugListing>()
        rows.add(DebugHeader("SDKs"))
        // Providers are taken in key order; distinct drops a provider registered under several
        // keys, so its SDKs appear only once.
        ProviderManager.getSdkProviderKeys()
            .mapNotNull { ProviderManager.getSdkProvider(it) as? VersionableProvider }
            .distinct()
            .flatMap { it.getSdkInformation() }
            .forEach { rows.add(DebugInfoText("${it.sdkName} ${it.version.orEmpty()}".trim(), it.infoAction, it.infoLink)) }
        // postValue allows loadData to run off the main thread. trim removes the trailing space,
        // so an SDK with no version shows just its name.
        mDebugData.postValue(rows)
    }
}
