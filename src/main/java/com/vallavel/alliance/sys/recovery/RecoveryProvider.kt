/*
 * Builds the ordered listing for the recovery screen: whether the configuration release is valid,
 * the current persona's display name, and one Started entry for each key the provider manager
 * reports.
 */
package com.vallavel.alliance.sys.recovery

import android.content.Context
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.providers.ProviderManager

/** One line of the recovery screen: a part of the app and how it stands. */
data class RecoveryItem(val name: String, val status: String)

/** What the recovery screen lists: the configuration, the persona and each module that started. */
object RecoveryProvider {
    private var initialized = false

    @JvmStatic
    fun init(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun getProviderListing(): Map<String, RecoveryItem> {
        // Keeps insertion order, so configuration and persona always come first and the module
        // keys follow in the manager's order.
        val items = linkedMapOf<String, RecoveryItem>()
        val release = AppPersonaProvider.getAppStoreRelease()
        items["configuration"] = RecoveryItem("Configuration", if (release.isValid()) "Loaded" else "Not loaded")
        val persona = AppPersonaProvider.getCurrentPersona()
        items["persona"] = RecoveryItem("Persona", if (persona.isEmpty()) "Not loaded" else persona.displayName)
        // A module key equal to configuration or persona replaces that entry's value but keeps its
        // place.
        ProviderManager.getSdkProviderKeys().forEach { key -> items[key] = RecoveryItem(key, "Started") }
        return items
    }
}
