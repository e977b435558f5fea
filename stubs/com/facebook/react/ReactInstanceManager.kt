// Stand-in for React Native's host of the JS engine (com.facebook.react:react-android; the engine is native
// code that does not run on the JVM): builds a context holding the host's packages' native modules and tells
// its listeners. No JavaScript runs: calls into JS go nowhere.
package com.facebook.react

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableArray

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
