// Stand-in for React Native's bridge context (com.facebook.react.bridge; see ReactNativeHost.kt): a context
// wrapper holding the native modules that the host's packages created.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

interface CatalystInstance {
    fun callFunction(module: String, method: String, arguments: WritableArray)
}

abstract class ReactContextBaseJavaModule(private val reactContext: ReactApplicationContext) : NativeModule {
    protected val reactApplicationContext: ReactApplicationContext get() = reactContext

    open fun onCatalystInstanceDestroy() {}
}

/** A module of the JS side: its calls go to the engine, which is absent, so they go nowhere. */
interface JavaScriptModule

/** The answer to a call from JS, as the bridge hands it to a native module. */
interface Promise {
    fun resolve(value: Any?)
    fun reject(code: String, message: String?)
    fun reject(code: String, message: String?, throwable: Throwable?)
}

/** A promise that hands its answer to the caller's callbacks (the bridge would hand it to JS). */
class PromiseImpl(private val onResolve: (Any?) -> Unit, private val onReject: (String, String?) -> Unit) : Promise {
    override fun resolve(value: Any?) = onResolve(value)
    override fun reject(code: String, message: String?) = onReject(code, message)
    override fun reject(code: String, message: String?, throwable: Throwable?) = onReject(code, message)
}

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

    fun hasActiveCatalystInstance(): Boolean = catalystInstance != null

    /** A JS module's calls go into the engine, which is absent: they have no receiver. */
    fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
        jsInterface.cast(java.lang.reflect.Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, _, _ -> null })

    fun <T : NativeModule> getNativeModule(moduleInterface: Class<T>): T? =
        modules.firstOrNull { moduleInterface.isInstance(it) }?.let { moduleInterface.cast(it) }
}

class ReactApplicationContext(context: Context) : ReactContext(context.applicationContext ?: context)
