// Stand-in for React Native's host (com.facebook.react, not served by Maven Central; its JS engine is native
// code that can't run here): the host builds an instance manager over its packages, whose context holds the
// packages' native modules. No JavaScript runs: calls into JS go nowhere.
package com.facebook.react

import android.app.Application
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.ViewManager

interface ReactPackage {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>

    /** The package's native views, each made by its view manager. */
    fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

fun interface ReactInstanceEventListener {
    fun onReactContextInitialized(context: ReactContext)
}

abstract class ReactNativeHost(private val application: Application) {
    protected abstract fun getUseDeveloperSupport(): Boolean
    protected open fun getShouldRequireActivity(): Boolean = true
    protected abstract fun getPackages(): List<ReactPackage>
    protected open fun getBundleAssetName(): String? = "index.android.bundle"

    private var manager: ReactInstanceManager? = null

    val reactInstanceManager: ReactInstanceManager
        get() = manager ?: ReactInstanceManager(application, getPackages()).also { manager = it }

    /** Destroys the instance manager, if one was made; the next use makes a new one. */
    fun clear() {
        manager?.destroy()
        manager = null
    }
}
