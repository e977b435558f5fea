/*
 * Returns a persona's menu. It reads the cached JSON file for this lookup key, language and
 * published-at key if that file is present, and otherwise loads the menu through the network
 * loader.
 */
package com.vallavel.alliance.data.admin

import com.vallavel.alliance.data.admin.util.AdminDataLogger

/**
 * Loads the PersonaMenu from cache or network
 * @param[theLookupKey] the lookup key of the persona to load
 */
suspend fun loadPersonaMenu(
    theLookupKey: String
): MenuModel? {
    val hasCache = AdminDataProvider.cacheResolver.hasCacheForFile(
        AdminCacheResolver.personaMenu(theLookupKey, AdminDataProvider.mCurrentLanguage), AdminDataProvider.mCurrentPublishedAt)

    return if (hasCache) {
        AdminDataLogger.log("Cache Hit", "Persona Menu Cache Hit! Loading from Cache", AdminDataProvider.mCurrentPublishedAt, theLookupKey)
        // A malformed file passes its decoding exception to the caller, and this branch yields
        // null only when the file is absent.
        AdminDataProvider.cacheResolver.loadCacheObject<MenuModel>(AdminCacheResolver.personaMenu(theLookupKey, AdminDataProvider.mCurrentLanguage), AdminDataProvider.mCurrentPublishedAt)
    } else {
        AdminDataLogger.log("Cache Miss", "Persona Menu Cache Miss! Loading from Network", AdminDataProvider.mCurrentPublishedAt, theLookupKey)
        AdminDataProvider.getOrCreateNetworkLoader().loadPersonaMenu(theLookupKey)
    }
}
