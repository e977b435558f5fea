/*
 * Configures a ReactNativeHost for the personalizer: developer support off, no Activity required,
 * RNPersonalizationModulePackage as its single package, and JavaScript loaded from the
 * personalizer.android.bundle.js asset.
 */
package com.vallavel.alliance.reactnativebridge

import android.app.Application
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

class RNPersonalizationHost(private val mAppContext: Application): ReactNativeHost(mAppContext) {

    override fun getUseDeveloperSupport(): Boolean { return false }
    override fun getShouldRequireActivity(): Boolean { return false }

    override fun getPackages(): List<ReactPackage> {
        val packages = ArrayList<ReactPackage>()
        packages.add(RNPersonalizationModulePackage())
        return packages
    }

    override fun getBundleAssetName(): String {
        return "personalizer.android.bundle.js"
    }
}
