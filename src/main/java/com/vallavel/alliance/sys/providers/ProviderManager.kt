/*
 * In-memory registry that SDK modules fill and the rest of the app queries. It holds modules by
 * key, deep-link handlers by host, and sign-in listeners. Payload launchers and push providers are
 * not stored separately: they are found by filtering the stored modules by interface, so a module
 * takes those roles just by implementing the interface. The maps are linked, so these role lookups
 * follow the order in which modules were added.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IPayloadLauncher
import com.vallavel.alliance.sys.providers.interfaces.SSOListener
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider
import timber.log.Timber

/**
 * The registry of the SDK modules that started (by key), of the deep-link hosts that modules
 * handle, and of the push providers.
 */
object ProviderManager {
    /**
     * Adding again under an existing key replaces the module but keeps its original position in
     * the linked map.
     */
    private val sdkProviders = linkedMapOf<String, Any>()
    private val deepLinkables = linkedMapOf<String, DeepLinkable>()
    private val ssoListeners = mutableListOf<SSOListener>()

    @JvmStatic
    fun init(context: Context) {
        Timber.d("ProviderManager - init")
    }

    @JvmStatic
    fun addSdkProvider(key: String, provider: Any) {
        sdkProviders[key] = provider
    }

    @JvmStatic
    fun addProviderWithKey(key: String, provider: Any) = addSdkProvider(key, provider)

    @JvmStatic
    fun getSdkProvider(key: String): Any? = sdkProviders[key]

    @JvmStatic
    fun getSdkProviderKeys(): Set<String> = sdkProviders.keys

    @JvmStatic
    fun registerDeepLinkable(key: String, deepLinkable: DeepLinkable) {
        deepLinkables[key] = deepLinkable
    }

    @JvmStatic
    fun hasDeepLinkable(key: String): Boolean = deepLinkables.containsKey(key)

    /**
     * The host is used directly as the registration key. A link reaches a handler only when its
     * host equals a key given to registerDeepLinkable.
     */
    @JvmStatic
    fun canProviderHandleDeepLink(host: String): Boolean = hasDeepLinkable(host)

    @JvmStatic
    fun handleDeepLink(context: Context?, host: String, uri: Uri, bundle: Bundle) {
        // An unknown host is ignored without any error.
        deepLinkables[host]?.handleDeepLink(context, uri, bundle)
    }

    /** Told when the user signs in or out (SSOProvider's middleware). */
    @JvmStatic
    fun addSSOListener(listener: SSOListener) {
        // There is no duplicate check, so adding the same listener twice makes it appear twice.
        ssoListeners.add(listener)
    }

    @JvmStatic
    fun getSSOListeners(): List<SSOListener> = ssoListeners.toList()

    @JvmStatic
    fun getPayloadLaunchers(): List<IPayloadLauncher> = sdkProviders.values.filterIsInstance<IPayloadLauncher>()

    @JvmStatic
    fun payloadLauncherHandlesIntent(args: Bundle): Boolean = getPayloadLaunchers().any { it.canHandlePayload(args) }

    @JvmStatic
    fun getNotificationProviders(): List<PushProvider> = sdkProviders.values.filterIsInstance<PushProvider>()

    /** The push provider of that key (its providerKey), if it started. */
    @JvmStatic
    fun getNotificationProvider(key: String): PushProvider? = getNotificationProviders().firstOrNull { it.providerKey == key }

    /**
     * Property form for Kotlin callers. The JvmName keeps its JVM getter from clashing with the
     * getMainNotificationProvider function.
     */
    @get:JvmName("mainNotificationProviderValue")
    val mainNotificationProvider: PushProvider?
        get() = getMainNotificationProvider()

    /** The push provider marked main, else the first one. */
    @JvmStatic
    fun getMainNotificationProvider(): PushProvider? =
        getNotificationProviders().let { providers -> providers.firstOrNull { it.isMainProvider } ?: providers.firstOrNull() }
}
