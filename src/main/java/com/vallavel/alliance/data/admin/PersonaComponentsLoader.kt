/*
 * Returns a persona's components. When a file exists for this lookup key, the current language and
 * the provider's current published-at key, it decodes the cached JSON list. Otherwise it fetches
 * the components through the provider's network loader.
 */
package com.vallavel.alliance.data.admin

import com.vallavel.alliance.data.admin.util.AdminDataLogger

/**
 * Loads the persona components from cache or network
 * @param[theLookupKey] the lookup key of the persona to load
 */
suspend fun loadPersonaComponents(
    theLookupKey: String
): List<ComponentModel>? {
    val hasCache = AdminDataProvider.cacheResolver.hasCacheForFile(
        AdminCacheResolver.personaComponents(theLookupKey, AdminDataProvider.mCurrentLanguage), AdminDataProvider.mCurrentPublishedAt)

    return if (hasCache) {
        AdminDataLogger.log("Cache Hit", "Persona Components Cache Hit! Loading from Cache", AdminDataProvider.mCurrentPublishedAt, theLookupKey)
        // A malformed cache file throws here instead of falling back to the network.
        AdminDataProvider.cacheResolver.loadCacheObject<List<ComponentModel>>(AdminCacheResolver.personaComponents(theLookupKey, AdminDataProvider.mCurrentLanguage), AdminDataProvider.mCurrentPublishedAt)
    } else {
        AdminDataLogger.log("Cache Miss", "Persona Components Cache Miss! Loading from Network", AdminDataProvider.mCurrentPublishedAt, theLookupKey)
        AdminDataProvider.getOrCreateNetworkLoader().loadPersonaComponents(theLookupKey)
    }
}
