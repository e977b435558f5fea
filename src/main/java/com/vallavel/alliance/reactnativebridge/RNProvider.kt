/*
 * Bridges native data and a React Native personalization engine. One provider builds a React
 * Native host and starts its context in the background. When the context is ready, it attaches a
 * one-time observer that caches personalization rules and schedules from the admin manifest. Calls
 * into JavaScript go through callJS, which rebuilds the host whenever no active bridge instance
 * exists and converts the parameters only once a usable context is there. getMap and
 * getMapWithJsonData expose the cached rules and schedules together with user data. The companion
 * object holds the single instance, registers it with the provider manager, and turns Kotlin maps
 * into Bundles or React Native maps.
 */
package com.vallavel.alliance.reactnativebridge

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.data.admin.AppInfoManifestDataContainer
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.logging.PersonalizationLogger
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IReactNativeProvider
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.rn.RNPersonalizationCallback
import com.vallavel.alliance.sys.user.UserProvider
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class RNProvider(context: Context) : DeepLinkable, LaunchableSdkProvider, IReactNativeProvider {
    /*
     * Notes on RNProvider:
     * This class provides the entry point for RN to access any data it needs, as well as any methods it wants to have called over the bridge.
     *
     * */

    private val mAppContext =
        context.applicationContext as Application
    /**
     * Starts empty, so getMap and getMapWithJsonData return empty rules and schedules until the
     * manifest observer has fired with a non-null container. Each update replaces this map; it is
     * never merged.
     */
    private var personalizationRulesMap: Map<String, Any> = mapOf()
    private var personalizationSchedulesMap: Map<String, Any> = mapOf()
    /**
     * A null container leaves both cached maps unchanged. A non-null one replaces both of them.
     */
    private val personalizationManifestDataObserver =
        Observer<AppInfoManifestDataContainer?> { container ->
            container ?: return@Observer
            personalizationRulesMap = container.personalizationRules.toMap()
            personalizationSchedulesMap = container.personalizationSchedules.toMap()
            // The persona lookup is refreshed only when a persona is already set. The empty
            // callback discards its results.
            if (!AppPersonaProvider.getCurrentPersona().isEmpty()) {
                AppPersonaProvider.getAppAndPersona(true) { _, _ -> }
            }
        }

    /**
     * Keeps observePersonalizationData from registering the observer more than once. This matters
     * because onReactContextInitialized runs again each time callJS rebuilds the host.
     */
    private var personalizationObserverAttached = false

    /**
     * Stays null until setupInstanceManager first runs. It is assigned only after background
     * context creation has been started.
     */
    override var instanceManager: ReactInstanceManager? = null
        private set
    private var reactNativeHost: ReactNativeHost? = null

    private val personalizationRules: Map<String, Any>
        get() = personalizationRulesMap

    private val personalizationSchedules: Map<String, Any>
        get() = personalizationSchedulesMap

    override fun initialize(callback: (reactContext: Any) -> Unit) {
        PersonalizationLogger.v("RNProvider Initializing", "RNProvider")
        setupInstanceManager(callback)
    }

    /**
     * Each call creates a new host and replaces the previous one. callJS clears the old host
     * before calling this.
     */
    private fun setupInstanceManager(callback: (reactContext: Any) -> Unit) {
        reactNativeHost = RNPersonalizationHost(mAppContext)
        // The listener is added before createReactContextInBackground so that the initialization
        // event of this new context reaches it.
        reactNativeHost?.reactInstanceManager?.addReactInstanceEventListener(
            object : ReactInstanceEventListener {
                override fun onReactContextInitialized(context: ReactContext) {
                    PersonalizationLogger.v(
                        "RNProvider Context initialized. Catalyst?: ${instanceManager?.currentReactContext?.hasActiveCatalystInstance()}",
                        "RNProvider"
                    )

                    observePersonalizationData()

                    // On a rebuild from callJS, this callback is what finally sends the pending
                    // event.
                    callback(context)
                }
            })
        reactNativeHost?.reactInstanceManager?.createReactContextInBackground()
        // Until this line, instanceManager still refers to the previous manager, or to null on the
        // first setup.
        instanceManager = reactNativeHost?.reactInstanceManager
    }

    override fun callPersonalizationEngine(
        functionName: String,
        params: Map<String, Any>,
        callback: RNPersonalizationCallback
    ) {
        callJS(functionName, params, callback)
    }

    private fun callJS(
        functionName: String,
        eventData: Map<String, Any>,
        callback: RNPersonalizationCallback
    ) {
        val instance = instanceManager

        // Takes the rebuild path when there is no context or its catalyst instance is inactive.
        // For example, if callJS runs before initialize, both instance and reactNativeHost are
        // null, so clear is skipped and this path performs the first setup.
        if (instance?.currentReactContext == null
            || !instance.currentReactContext!!.hasActiveCatalystInstance()
        ) {
            PersonalizationLogger.w("CATALYST DOWN! Creating new instance", "RNProvider", "callJS")
            reactNativeHost?.clear()
            setupInstanceManager { _ ->
                PersonalizationLogger.v(
                    "CATALYST DOWN! New Instance Created!",
                    "RNProvider",
                    "callJS"
                )
                // The parameters are converted only here, after the new context exists, because
                // Arguments maps are built at send time.
                sendEvent(functionName, buildWritableMap(eventData), callback)
            }
            // Returning here keeps the event from being sent a second time through the stale
            // instance below.
            return
        }
        sendEvent(functionName, buildWritableMap(eventData), callback)
    }

    private fun sendEvent(
        functionName: String,
        eventData: WritableMap,
        callback: RNPersonalizationCallback
    ) {
        // If the context or the personalization module is missing, nothing is sent and the
        // callback is never invoked.
        instanceManager?.currentReactContext?.let { context ->
            context.getNativeModule(RNPersonalizationModule::class.java)?.let { personalizationModule ->
                personalizationModule.sendPersonalizationEvent(
                    instanceManager?.currentReactContext?.catalystInstance,
                    functionName,
                    eventData,
                    callback
                )
            }
        }
    }

    private fun observePersonalizationData() {
        // The flag is set right away, even though registration runs later on the main thread.
        // LiveData requires observeForever to be called there. The observer is never removed.
        if (!personalizationObserverAttached) {
            CoreModule.applicationScope.launch(Dispatchers.Main) {
                AdminDataProvider.getAdminManifestDataContainer().manifestData.observeForever(
                    personalizationManifestDataObserver
                )
            }
            personalizationObserverAttached = true
        }
    }

    /**
     * Always includes the "data" key, set to null, so consumers see the same four keys as
     * getMapWithJsonData. Rules and schedules reflect whatever the observer has cached so far.
     */
    override fun getMap(): Map<String, Any?> {
        val currentPersonalizationRulesMap = personalizationRules
        val currentPersonalizationSchedulesMap = personalizationSchedules
        return mapOf(
            "user" to UserProvider.flattenedUserData,
            "rules" to currentPersonalizationRulesMap,
            "schedule" to currentPersonalizationSchedulesMap,
            "data" to null
        )
    }

    /**
     * The json string is passed through as-is under "data"; it is not parsed here.
     */
    override fun getMapWithJsonData(json: String): Map<String, Any?> {
        val currentPersonalizationRulesMap = personalizationRules
        val currentPersonalizationSchedulesMap = personalizationSchedules
        return mapOf(
            "user" to UserProvider.flattenedUserData,
            "rules" to currentPersonalizationRulesMap,
            "schedule" to currentPersonalizationSchedulesMap,
            "data" to json
        )
    }

    companion object {
        /**
         * Holds the single instance created by init.
         */
        private var provider: RNProvider? = null

        @JvmStatic
        fun init(context: Context) {
            // Repeated calls are ignored. Only the first creates the provider and registers it
            // under the key "react_native".
            if (provider == null) {
                provider = RNProvider(context.applicationContext)
                ProviderManager.addSdkProvider("react_native", provider!!)
            }
        }

        @JvmStatic
        fun buildDataMap(map: Map<String, Any?>): Bundle {
            val bundle = bundleOf()
            map.keys.forEach { key ->
                val value = map[key]
                when (value) {
                    is String? -> {
                        bundle.putString(key, value)
                    }
                    is Double -> {
                        bundle.putDouble(key, value)
                    }
                    is Float -> {
                        bundle.putFloat(key, value)
                    }
                    is Long -> {
                        bundle.putLong(key, value)
                    }
                    is Int -> {
                        bundle.putInt(key, value)
                    }
                    is Short -> {
                        bundle.putShort(key, value)
                    }
                    is Byte -> {
                        bundle.putByte(key, value)
                    }
                    is Boolean -> {
                        bundle.putBoolean(key, value)
                    }
                    is Array<*> -> {
                        // Every element of an Array is treated as a map and becomes a nested
                        // Bundle. The result is stored as an array of Bundles under the key.
                        val jsonObjectsMap = (value as Array<Map<String, Any?>>).map {
                            buildDataMap(it)
                        }.toTypedArray()
                        bundle.putAll(bundleOf(key to jsonObjectsMap))
                    }
                    is MutableMap<*, *> -> {
                        // Nested maps become nested Bundles through recursion.
                        bundle.putAll(bundleOf(key to buildDataMap(value as MutableMap<String, Any?>)))
                    }
                }
            }
            return bundle
        }

        @JvmStatic
        fun buildWritableMap(map: Map<String, Any?>): WritableMap {
            val writableMap = Arguments.createMap()
            try {
                map.keys.forEach { key ->
                    val value = map[key]
                    when (value) {
                        is String? -> {
                            writableMap.putString(key, value)
                        }
                        is Double -> {
                            writableMap.putDouble(key, value)
                        }
                        is Float -> {
                            writableMap.putString(key, value.toString())
                        }
                        is Long -> {
                            writableMap.putString(key, value.toString())
                        }
                        is Int -> {
                            writableMap.putInt(key, value)
                        }
                        is Short -> {
                            writableMap.putInt(key, value.toInt())
                        }
                        is Byte -> {
                            writableMap.putInt(key, value.toInt())
                        }
                        is Boolean -> {
                            writableMap.putBoolean(key, value)
                        }
                        is ArrayList<*> -> {
                            writableMap.putArray(
                                key,
                                convertArrayListToReadableArray(value as ArrayList<Any>)
                            )
                        }
                        is Array<*> -> {
                            // Each Array element must be a map. Each one is converted in order and
                            // pushed into a new array.
                            val jsonObjectsMap = (value as Array<Map<String, Any?>>).map {
                                buildWritableMap(it)
                            }
                            val jsonObjectsArray = Arguments.createArray()
                            jsonObjectsMap.forEach { jsonObjectsArray.pushMap(it) }
                            writableMap.putArray(key, jsonObjectsArray)
                        }
                        is Map<*, *> -> {
                            // Nested maps recurse. An exception deep inside unwinds to the
                            // outermost catch, so the whole top-level map stops at that point.
                            writableMap.putMap(
                                key,
                                buildWritableMap(value as Map<String, Any?>)
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
                PersonalizationLogger.e(
                    "Error while building writable map ${e.message}",
                    "RNProvider",
                    "buildWritableMap",
                    throwable = e
                )
            }
            return writableMap
        }

        @JvmStatic
        private fun convertArrayListToReadableArray(arrayList: ArrayList<Any>): ReadableArray {
            val writableArray = Arguments.createArray()

            for (item in arrayList) {
                when (item) {
                    is String -> {
                        writableArray.pushString(item)
                    }
                    is Double -> {
                        writableArray.pushDouble(item)
                    }
                    is Float -> {
                        writableArray.pushString(item.toString())
                    }
                    is Long -> {
                        writableArray.pushString(item.toString())
                    }
                    is Int -> {
                        writableArray.pushInt(item)
                    }
                    is Short -> {
                        writableArray.pushInt(item.toInt())
                    }
                    is Byte -> {
                        writableArray.pushInt(item.toInt())
                    }
                    is Boolean -> {
                        writableArray.pushBoolean(item)
                    }
                    is ArrayList<*> -> {
                        writableArray.pushArray(convertArrayListToReadableArray(item as ArrayList<Any>))
                    }
                    is Map<*, *> -> {
                        writableArray.pushMap(buildWritableMap(item as Map<String, Any?>))
                    }
                }
            }

            return writableArray
        }
    }

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // The uri is not used. A null context skips launch entirely.
        context?.let { launch(it, args) }
    }

    override fun launch(context: Context?, args: Bundle?) {
        // Only logs. No screen or activity is started.
        Timber.v("launch called")
    }
}
