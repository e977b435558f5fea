/*
 * Resolves a configured component by lookup key from AppPersonaProvider's persona and release
 * data. A persona entry wins over a release entry, and the result is null when neither has the
 * key.
 */
package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component

/**
 * Looks components up by key: in the current persona first, then in the release.
 */
object ComponentProvider {
    /** With a group uuid, only a component of that group matches. */
    @JvmStatic
    @JvmOverloads
    fun component(key: String, groupUuid: String? = null): Component? =
        if (groupUuid != null) {
            // With a group, the release fallback must match both lookupKey and groupUuid. For
            // example, key "news" in group g1 ignores a release "news" that belongs to g2.
            AppPersonaProvider.getCurrentPersona().componentByKeyAndId(key, groupUuid)
                ?: AppPersonaProvider.getAppStoreRelease().components.firstOrNull { it.lookupKey == key && it.groupUuid == groupUuid }
        } else {
            personaComponent(key) ?: releaseComponent(key)
        }

    @JvmStatic
    fun personaComponent(key: String): Component? = AppPersonaProvider.getCurrentPersona().component(key)

    @JvmStatic
    fun releaseComponent(key: String): Component? = AppPersonaProvider.getAppStoreRelease().component(key)
}
