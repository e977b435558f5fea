/*
 * Returns a persona's info model. It reads the cache when a file exists for the lookup key, the
 * current language and the current published-at key, and otherwise uses the provider's network
 * loader.
 */
package com.vallavel.alliance.data.admin

import com.vallavel.alliance.data.admin.util.AdminDataLogger

/**
 * Loads the persona info from cache or network
 * @param[theLookupKey] the lookup key of the persona to load
 */
suspend fun loadPersonaInfo(
    theLookupKey: String
): PersonaModel? {
    val hasCache = AdminDataProvider.cacheResolver.hasCacheForFile(
        AdminCacheResolver.personaInfo(theLookupKey, AdminDataProvider.mCurrentLanguage),
        AdminDataProvider.mCurrentPublishedAt
    )

    // The existence check and the read are separate steps, so a file deleted between them makes
    // this return null rather than fetch from the network.
    return if (hasCache) {
        AdminDataLogger.log("Cache Hit", "Persona Info Cache Hit! Loading from Cache", AdminDataProvider.mCurrentPublishedAt, theLookupKey)
        AdminDataProvider.cacheResolver.loadCacheObject<PersonaModel>(AdminCacheResolver.personaInfo(theLookupKey, AdminDataProvider.mCurrentLanguage), AdminDataProvider.mCurrentPublishedAt)
    } else {
        AdminDataLogger.log("Cache Miss", "Persona Info Cache Miss! Loading from Network", AdminDataProvider.mCurrentPublishedAt, theLookupKey)
        AdminDataProvider.getOrCreateNetworkLoader().loadPersonaInfo(theLookupKey)
    }
}
