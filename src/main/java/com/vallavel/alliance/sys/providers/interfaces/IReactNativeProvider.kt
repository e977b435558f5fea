/*
 * React Native bridge. Callers wait for initialize's callback before they use the context. They
 * then call the personalization engine by function name or through the suspend helpers. Those
 * helpers return null by default, so an implementation may skip them.
 */
package com.vallavel.alliance.sys.providers.interfaces

import com.facebook.react.ReactInstanceManager
import com.vallavel.alliance.sys.rn.RNPersonalizationCallback

/** The React Native host: its context, and the personalization engine that runs in it. */
interface IReactNativeProvider : ProviderBase {
    val instanceManager: ReactInstanceManager?

    /** Calls back once the React Native context exists. */
    fun initialize(callback: (reactContext: Any) -> Unit)

    fun callPersonalizationEngine(functionName: String, params: Map<String, Any>, callback: RNPersonalizationCallback)

    fun getMap(): Map<String, Any?>

    fun getMapWithJsonData(json: String): Map<String, Any?>

    /** The personalization rules' tags as the engine computes them; null when it has none. */
    suspend fun rulesTagString(): String? = null

    suspend fun personalizeComponents(json: String, logKey: String?): String? = null

    suspend fun personalizeMenu(json: String, key: String?): String? = null
}
