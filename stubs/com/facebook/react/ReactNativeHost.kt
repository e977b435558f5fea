// Stand-in for React Native's host (com.facebook.react, not served by Maven Central; its JS engine is native
// code that can't run here): the host builds an instance manager over its packages, whose context holds the
// packages' native modules. No JavaScript runs: calls into JS go nowhere.
package com.facebook.react

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableArray

interface ReactPackage {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

fun interface ReactInstanceEventListener {
    fun onReactContextInitialized(context: ReactContext)
}

abstract class ReactNativeHost(private val application: Application) {
    protected abstract fun getUseDeveloperSupport(): Boolean
    protected open fun getShouldRequireActivity(): Boolean = true
    protected abstract fun getPackages(): List<ReactPackage>
    protected open fun getBundleAssetName(): String? = "index.android.bundle"

    val reactInstanceManager: ReactInstanceManager by lazy { ReactInstanceManager(application, getPackages()) }
}

class ReactInstanceManager(private val application: Application, private val packages: List<ReactPackage>) {
    private val listeners = mutableListOf<ReactInstanceEventListener>()

    var currentReactContext: ReactContext? = null
        private set

    fun addReactInstanceEventListener(listener: ReactInstanceEventListener) {
        listeners.add(listener)
    }

    /** Builds the context with the packages' modules, then tells the listeners on the main thread. */
    fun createReactContextInBackground() {
        Handler(Looper.getMainLooper()).post {
            val context = ReactApplicationContext(application)
            context.initialize(packages.flatMap { it.createNativeModules(context) }, NoEngineCatalystInstance())
            currentReactContext = context
            listeners.toList().forEach { it.onReactContextInitialized(context) }
        }
    }

    /** There is no JS engine: a function call into JS has no receiver. */
    private class NoEngineCatalystInstance : CatalystInstance {
        override fun callFunction(module: String, method: String, arguments: WritableArray) {}
    }
}
