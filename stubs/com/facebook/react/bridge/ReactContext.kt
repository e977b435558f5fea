// Stand-in for React Native's bridge context (com.facebook.react.bridge; see ReactNativeHost.kt): a context
// wrapper holding the native modules that the host's packages created.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

interface CatalystInstance {
    fun callFunction(module: String, method: String, arguments: WritableArray)
}

/** A JavaScript module that native code calls into. */
interface JavaScriptModule

abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactMethod

open class ReactContext(base: Context) : ContextWrapper(base) {
    private var modules: List<NativeModule> = emptyList()

    var catalystInstance: CatalystInstance? = null
        private set

    fun initialize(modules: List<NativeModule>, catalystInstance: CatalystInstance) {
        this.modules = modules
        this.catalystInstance = catalystInstance
    }

    var currentActivity: android.app.Activity? = null

    private val jsModules = mutableMapOf<Class<*>, JavaScriptModule>()

    /** The JavaScript module of that type (one per context), which records what native code hands it. */
    fun <T : JavaScriptModule> getJSModule(moduleInterface: Class<T>): T? =
        moduleInterface.cast(jsModules.getOrPut(moduleInterface) { moduleInterface.getDeclaredConstructor().newInstance() })

    fun hasActiveCatalystInstance(): Boolean = catalystInstance != null

    fun <T : NativeModule> getNativeModule(moduleInterface: Class<T>): T? =
        modules.firstOrNull { moduleInterface.isInstance(it) }?.let { moduleInterface.cast(it) }
}

class ReactApplicationContext(context: Context) : ReactContext(context.applicationContext ?: context)
