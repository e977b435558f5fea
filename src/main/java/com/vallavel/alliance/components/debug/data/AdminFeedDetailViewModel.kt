/*
 * Loads the raw cached text of one admin feed for a debug detail screen and publishes it through
 * LiveData. loadData maps the feed key to a cache location built by AdminCacheResolver. It then
 * asks AdminDataProvider.cacheResolver for the raw entry stored under the given cache key. The
 * language comes from a field read once when the view model is created, while the persona lookup
 * key is read on every call.
 */
package com.vallavel.alliance.components.debug.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.admin.AdminCacheResolver
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import kotlinx.coroutines.launch

class AdminFeedDetailViewModel: ViewModel() {

    val mDebugData = MutableLiveData<String>()
    /**
     * Read once when the view model is constructed, so every location built by this instance uses
     * the language current at that moment.
     */
    private val mCurrentLanguage = LanguageProvider.getCurrentLanguage()

    fun loadData(feedKey: String, cacheKey: String) {
        viewModelScope.launch {
           // "rules" and "schedules" pass the feed key itself to manifestItem, and the three
           // persona feeds use the current persona's lookup key. Unrecognised keys yield an empty
           // string.
           val debugText = when (feedKey) {
                "manifest" -> AdminDataProvider.cacheResolver.loadCacheRaw(AdminCacheResolver.appManifest(), cacheKey)
                "app_components" -> AdminDataProvider.cacheResolver.loadCacheRaw(AdminCacheResolver.appComponents(mCurrentLanguage), cacheKey)
                "app_personas" -> AdminDataProvider.cacheResolver.loadCacheRaw(AdminCacheResolver.appPersonas(mCurrentLanguage), cacheKey)
                "persona_info" -> AdminDataProvider.cacheResolver.loadCacheRaw(AdminCacheResolver.personaInfo(AppPersonaProvider.getCurrentPersona().getLookupKey(), mCurrentLanguage), cacheKey)
                "persona_components" -> AdminDataProvider.cacheResolver.loadCacheRaw(AdminCacheResolver.personaComponents(AppPersonaProvider.getCurrentPersona().getLookupKey(), mCurrentLanguage), cacheKey)
                "persona_menu" -> AdminDataProvider.cacheResolver.loadCacheRaw(AdminCacheResolver.personaMenu(AppPersonaProvider.getCurrentPersona().getLookupKey(), mCurrentLanguage), cacheKey)
                "rules" -> AdminDataProvider.cacheResolver.loadCacheRaw(AdminCacheResolver.manifestItem(feedKey, mCurrentLanguage), cacheKey)
                "schedules" -> AdminDataProvider.cacheResolver.loadCacheRaw(AdminCacheResolver.manifestItem(feedKey, mCurrentLanguage), cacheKey)
                else -> ""
            }

            // An empty string is still posted for an unknown key, so observers always receive a
            // value.
            mDebugData.postValue(debugText)
        }
    }
}
