// Stand-in for React Native's host of the JS engine (com.facebook.react:react-android; the engine is native
// code that does not run on the JVM): builds a context holding the host's packages' native modules and tells
// its listeners; hands out the packages' view managers, which create their views from props as the UI manager
// asks them. No JavaScript runs: calls into JS go nowhere.
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableArray
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.interfaces.RedBoxHandler
import com.facebook.react.uimanager.ViewManager

class ReactInstanceManager(private val application: Application, private val packages: List<ReactPackage>) {
    private val listeners = mutableListOf<ReactInstanceEventListener>()
    private var viewManagers: List<ViewManager<*, *>>? = null

    /** The JS bundle (an asset) that the engine would run. */
    var jsBundleAssetName: String? = null
        internal set

    var lifecycleState: LifecycleState = LifecycleState.BEFORE_CREATE
        private set

    var currentReactContext: ReactContext? = null
        private set

    fun addReactInstanceEventListener(listener: ReactInstanceEventListener) {
        listeners.add(listener)
    }

    /** Builds the context with the packages' modules, then tells the listeners on the main thread. */
    fun createReactContextInBackground() {
        Handler(Looper.getMainLooper()).post {
            val context = ReactApplicationContext(application)
            // The context is built on the main thread here, but RN builds it on a background
            // thread and only tells the listeners on the main thread.
            context.initialize(packages.flatMap { it.createNativeModules(context) }, NoEngineCatalystInstance())
            currentReactContext = context
            listeners.toList().forEach { it.onReactContextInitialized(context) }
        }
    }

    /** The packages' view managers, made once per instance. */
    fun getOrCreateViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> =
        viewManagers ?: packages.flatMap { it.createViewManagers(context) }.also { viewManagers = it }

    fun onHostResume(activity: Activity?) { lifecycleState = LifecycleState.RESUMED }

    fun onHostPause(activity: Activity?) { lifecycleState = LifecycleState.BEFORE_RESUME }

    fun onHostDestroy(activity: Activity?) { lifecycleState = LifecycleState.BEFORE_CREATE }

    fun destroy() {
        // This only drops the context, but RN's destroy also tears down the context and its native
        // modules.
        currentReactContext = null
    }

    /** There is no JS engine: a function call into JS has no receiver. */
    private class NoEngineCatalystInstance : CatalystInstance {
        override fun callFunction(module: String, method: String, arguments: WritableArray) {}
    }

    class Builder {
        private var application: Application? = null
        private var bundleAssetName: String? = null
        private var initialState = LifecycleState.BEFORE_CREATE
        private val packages = mutableListOf<ReactPackage>()

        fun setApplication(application: Application) = apply { this.application = application }
        fun setBundleAssetName(name: String) = apply { bundleAssetName = name }
        fun addPackages(packages: List<ReactPackage>) = apply { this.packages.addAll(packages) }
        /**
         * The activity is ignored here, but RN's builder keeps it as the current activity.
         */
        fun setCurrentActivity(activity: Activity) = apply { }
        fun setInitialLifecycleState(state: LifecycleState) = apply { initialState = state }
        /**
         * The handler is ignored here, but RN's builder keeps it to show red-box errors.
         */
        fun setRedBoxHandler(handler: RedBoxHandler?) = apply { }

        fun build(): ReactInstanceManager = ReactInstanceManager(application!!, packages.toList()).also {
            it.jsBundleAssetName = bundleAssetName
            it.lifecycleState = initialState
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
