/*
 * Registers RNCacheModule with React Native: each call to createNativeModules builds one new
 * module instance for the given context.
 */
package com.vallavel.alliance.reactnativebridge

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import timber.log.Timber

class RNCacheModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        Timber.d("RN_FILE_CACHE: RNCacheModulePackage.createNativeModules called")
        val module = RNCacheModule(reactContext)
        Timber.d("RN_FILE_CACHE: Created RNCacheModule instance")
        return listOf(module)
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // The package contributes no native views, only the cache module.
        return emptyList()
    }
}
