/*
 * Loads admin-published app configuration (the app manifest, app components, personas, persona
 * components and menus, plus personalization rules and schedules), reading files cached under a
 * published-at folder first and falling back to the network loader. The singleton holds shared
 * mutable state: current and previous published-at strings and manifest-item checksums, both
 * persisted in default SharedPreferences, and the language used to name cache files. Public entry
 * points launch work on Dispatchers.IO and hand results to callbacks. loadAppManifest refreshes
 * rules and schedules into a LiveData container. shouldPersonalize reads that container to decide
 * whether components and menus go through the React Native provider. loadManifestEntry reads
 * mAdminDataLoader directly, so getOrCreateNetworkLoader must have run before it reaches the
 * network branch.
 */
package com.vallavel.alliance.data.admin

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.vallavel.alliance.data.admin.util.AdminDataLogger
import com.vallavel.alliance.data.constants.AdminManifest
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.extras.ConfigurationUpdateData
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.hivemind.HiveMind
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.IReactNativeProvider
import com.vallavel.alliance.sys.user.helpers.AppPropertiesHelper
import com.vallavel.alliance.sys.util.PreferenceUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Load Priority
 * 1. Cache
 * 2. Network
 */
object AdminDataProvider {

    /**
     * Value used for both published-at fields when preferences hold nothing, so
     * hasPublishedAtChanged returns false on a fresh install, where both are "0".
     */
    const val INITIAL_PUBLISHED_AT: String = "0"

    /**
     * Language code embedded in cache file names for app components, personas and persona data;
     * manifest item paths call LanguageProvider directly instead.
     */
    internal var mCurrentLanguage: String = LanguageProvider.getCurrentLanguage()
    /**
     * Names the cache folder (admin/<publishedAt>/...) that the public load methods read from;
     * restored from preferences by both initializers.
     */
    var mCurrentPublishedAt: String = INITIAL_PUBLISHED_AT
    /**
     * Compared against mCurrentPublishedAt by hasPublishedAtChanged; savePublishedAt sets both to
     * the same value.
     */
    internal var mPreviousKnownGoodPublishedAt: String = INITIAL_PUBLISHED_AT

    /**
     * Starts as CoreModule.appContext so the object works before init(context); init swaps in the
     * given context's application context.
     */
    private var mAppContext: Context = CoreModule.appContext
    private lateinit var mAdminDataLoader: AdminDataNetworkLoader
    /**
     * Nullable, so every preference read and write goes through safe calls; assigned in both the
     * initializer and init(context).
     */
    private var prefs: SharedPreferences? = null
    /**
     * Filled by the first lookup in getPersonalizationProvider that returns a matching provider;
     * while it is null, each call repeats the lookup.
     */
    private var mReactProvider: IReactNativeProvider? = null
    /**
     * Lenient parser used only on provider output, which may carry fields the models don't
     * declare; every other decode uses the default Json.
     */
    private val jsonSerializer = Json { ignoreUnknownKeys = true }

    /**
     * Manifest items keyed by lookup key, persisted as JSON under "app_info_checksums". An entry's
     * published_at_epoch is compared with the incoming manifest to decide whether rules or
     * schedules must be reloaded.
     */
    private var mChecksums: MutableMap<String, ManifestItem> = mutableMapOf()

    /**
     * All cache files live under admin/<version>/<name> relative to this resolver's mCacheDir.
     */
    val cacheResolver = AdminCacheResolver(CoreModule.appContext.cacheDir)
    /**
     * JvmName renames the Kotlin getter so it doesn't clash with the explicit static
     * getAdminManifestDataContainer below.
     */
    @get:JvmName("adminManifestDataContainerValue")
    val adminManifestDataContainer = AppInfoManifestData(mAppContext)

    @JvmStatic
    fun getAdminManifestDataContainer(): AppInfoManifestData = adminManifestDataContainer

    /**
     * Runs on first access to the object: restores both published-at values and the checksum map
     * from default preferences, using the CoreModule context.
     */
    init {
        prefs = PreferenceManager.getDefaultSharedPreferences(mAppContext)
        mCurrentPublishedAt = prefs?.getString("app_release_published_at", null) ?: INITIAL_PUBLISHED_AT
        mPreviousKnownGoodPublishedAt = prefs?.getString("app_release_previous_published_at", null) ?: INITIAL_PUBLISHED_AT

        // load our checksums
        loadChecksums()
    }

    /**
     * Re-reads published-at values with the supplied context and refreshes the language; unlike
     * the object initializer it does not reload checksums.
     */
    @JvmStatic
    fun init(context: Context) {
        mAppContext = context.applicationContext
        prefs = PreferenceManager.getDefaultSharedPreferences(mAppContext)
        mCurrentPublishedAt = prefs?.getString("app_release_published_at", null) ?: INITIAL_PUBLISHED_AT
        mPreviousKnownGoodPublishedAt = prefs?.getString("app_release_previous_published_at", null) ?: INITIAL_PUBLISHED_AT
        mCurrentLanguage = LanguageProvider.getCurrentLanguage()
    }

    /**
     * Safe cast yields null when the "react_native" provider is absent or does not implement
     * IReactNativeProvider.
     */
    internal fun getPersonalizationProvider(): IReactNativeProvider? {
        if (mReactProvider == null) {
            mReactProvider = ProviderManager.getSdkProvider("react_native") as? IReactNativeProvider
        }
        return mReactProvider
    }
    /**
     * Built once with the context and cache resolver current at that moment; later init(context)
     * calls don't rebuild it.
     */
    internal fun getOrCreateNetworkLoader(): AdminDataNetworkLoader {
        if (!this::mAdminDataLoader.isInitialized) {
            mAdminDataLoader = AdminDataNetworkLoader(mAppContext, cacheResolver)
        }
        return mAdminDataLoader
    }

    /**
     * A missing key or JSON that fails to decode both leave an empty map. An empty map makes the
     * next manifest check reload rules and schedules, because no stored epoch can match.
     */
    private fun loadChecksums() {
        mChecksums = if (prefs?.contains("app_info_checksums") == true) {
            try {
                Json.decodeFromString<Map<String, ManifestItem>>(prefs?.getString("app_info_checksums", null) ?: "").toMutableMap()
            } catch (e: Exception) {
                Timber.e("Failed to decode stored checksums for manifest items")
                mutableMapOf()
            }
        } else {
            mutableMapOf()
        }
    }
    /**
     * apply() writes in the background; the in-memory map stays authoritative for the session.
     */
    private fun saveChecksums() {
        prefs?.edit()?.putString("app_info_checksums", Json.encodeToString<Map<String, ManifestItem>>(mChecksums))?.apply()
    }
    /**
     * Passes the item's cache file name and the epoch previously recorded for its file_lookup_key
     * (null when none) to the purge, then records the new item under its lookupKey.
     */
    private fun updateValidChecksums(mItem: ManifestItem) {
        cacheResolver.purgeCacheFileIfExists(AdminCacheResolver.manifestItem(mItem.lookupKey, LanguageProvider.getCurrentLanguage()), mChecksums[mItem.file_lookup_key]?.published_at_epoch?.toString())
        mChecksums[mItem.lookupKey] = mItem
    }

    /**
     * Read-only view of the live map, so it reflects later updates rather than a snapshot.
     */
    val checksums: Map<String, ManifestItem> get() = mChecksums

    /**
     * Keeps this object's language and the network loader's in step, creating the loader if
     * needed.
     */
    fun setLanguage(languageCode: String) {
        mCurrentLanguage = languageCode
        this.getOrCreateNetworkLoader().setCurrentLanguage(languageCode)
    }
    fun forceCachePurge() {
        AdminDataLogger.log("Cache Purge", "Forcing Cache Purge")
        cacheResolver.purgeCache()
    }
    /**
     * Sets both values to the same string and persists them with commit(), which blocks until
     * written, then records the update via AppPropertiesHelper. Right after this call
     * hasPublishedAtChanged returns false.
     */
    internal fun savePublishedAt(publishedAt: String) {
        mPreviousKnownGoodPublishedAt = publishedAt
        mCurrentPublishedAt = publishedAt

        Timber.i("Saving published at as $publishedAt and previous published at as $mPreviousKnownGoodPublishedAt")

        prefs?.edit()?.putString("app_release_published_at", publishedAt)
            ?.putString("app_release_previous_published_at", mPreviousKnownGoodPublishedAt)
            ?.commit()

        AppPropertiesHelper.updateLastConfigUpdate(publishedAt)
    }
    /**
     * Plain string inequality, e.g. current "0" and previous "0" give false.
     */
    internal fun hasPublishedAtChanged(): Boolean {
        return mCurrentPublishedAt != mPreviousKnownGoodPublishedAt
    }

    //region APP RELEASE
    fun loadAppManifest(callback: (ConfigurationUpdateData) -> Unit) {
        // The manifest always comes from the network here, never the cache. The callback runs on
        // an IO thread after rules and schedules are refreshed.
        AdminDataLogger.log("Config Update Check", "Loading App Manifest for Update Check")

        CoroutineScope(Dispatchers.IO).launch {
            val manifest = getOrCreateNetworkLoader().loadAppManifest()
            loadManifestItemsIfNeeded(manifest)
            callback(ConfigurationUpdateData(hasPublishedAtChanged()))
        }
    }
    /**
     * The callback receives only the release, which is empty on failure; no success flag is
     * passed.
     */
    fun loadRelease(callback: (AppStoreRelease) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            callback(loadAppRelease(mCurrentPublishedAt).second)
        }
    }

    /**
     * Rules and schedules are each handled independently. A value is reused when a container was
     * already posted and the stored epoch equals the manifest's; otherwise the item is tagged with
     * its AdminManifest key and loaded. Only when at least one was reloaded does it post a new
     * container, refresh HiveMind rule tags and persist checksums.
     */
    internal suspend fun loadManifestItemsIfNeeded(appManifest: AppManifestModel?) {
        var needsRulesUpdate = false
        var needsSchedulesUpdate = false
        var personalizationRules: PersonalizationRulesModel? = null
        var personalizationSchedules: PersonalizationScheduleModel? = null

        // With a null manifest this matches only when no checksum is stored for the key (null
        // equals null); otherwise the else branch loads from a null item.
        if (adminManifestDataContainer.manifestData.value != null && mChecksums[AdminManifest.RULES.value]?.published_at_epoch == appManifest?.rules?.published_at_epoch) {
            personalizationRules = adminManifestDataContainer.manifestData.value?.personalizationRules ?: PersonalizationRulesModel()
        } else {
            needsRulesUpdate = true
            // Must be set before loading, because loadManifestEntry dispatches on file_lookup_key.
            appManifest?.rules?.file_lookup_key = AdminManifest.RULES.value
            // The safe cast turns the bare Any() fallbacks into null, which becomes an empty model
            // when posted below.
            personalizationRules = loadManifestEntryWithFallback(appManifest?.rules) as? PersonalizationRulesModel
        }

        if (adminManifestDataContainer.manifestData.value != null && mChecksums[AdminManifest.SCHEDULES.value]?.published_at_epoch == appManifest?.schedules?.published_at_epoch) {
            personalizationSchedules = adminManifestDataContainer.manifestData.value?.personalizationSchedules ?: PersonalizationScheduleModel()
        } else {
            needsSchedulesUpdate = true
            appManifest?.schedules?.file_lookup_key = AdminManifest.SCHEDULES.value
            personalizationSchedules = loadManifestEntryWithFallback(appManifest?.schedules) as? PersonalizationScheduleModel
        }

        if (needsRulesUpdate || needsSchedulesUpdate) {
            Timber.i("MANIFEST POSTING VALUE WITH ${personalizationRules?.data?.size} rules and ${personalizationSchedules?.data?.size} schedules")

            // postValue is used because this runs on an IO coroutine. Observers get the value
            // later, and manifestData.value may still hold the old container right after this
            // call.
            adminManifestDataContainer.manifestData.postValue(
                AppInfoManifestDataContainer(
                    personalizationRules ?: PersonalizationRulesModel(),
                    personalizationSchedules ?: PersonalizationScheduleModel()
                )
            )
            HiveMind.fetchAndUpdateRulesTags()
            saveChecksums()
        }
    }
    /**
     * Tries the given item first. On failure it retries with the item stored in checksums under
     * the same file_lookup_key, which carries the epoch from the last successful network load.
     * Returns a bare Any() when neither yields data.
     */
    private suspend fun loadManifestEntryWithFallback(mItem: ManifestItem?): Any {
        if (mItem != null) {
            val result = loadManifestEntry(mItem)
            if (result.first) return result.second ?: Any()
            if (!mChecksums.containsKey(mItem.file_lookup_key)) return Any()

            // The fallback's data is returned whatever its success flag.
            return loadManifestEntry(mChecksums[mItem.file_lookup_key] ?: return Any()).second ?: Any()
        }

        return Any()
    }
    /**
     * A cache hit decodes the file under admin/<epoch>/; a miss goes to the network loader, and
     * only a successful network load updates checksums. Any key other than rules or schedules
     * yields (false, Any()).
     */
    private suspend fun loadManifestEntry(mItem: ManifestItem): Pair<Boolean, Any?> {
        when (mItem.file_lookup_key) {
            AdminManifest.RULES.value -> {
                // The cache version is the item's epoch, e.g. epoch 1700000000 maps to folder
                // admin/1700000000/.
                if (cacheResolver.hasCacheForFile(AdminCacheResolver.manifestItem(mItem.lookupKey, LanguageProvider.getCurrentLanguage()), mItem.published_at_epoch.toString())) {
                    val file = File(cacheResolver.mCacheDir, "admin/${mItem.published_at_epoch}/${AdminCacheResolver.manifestItem(mItem.lookupKey, LanguageProvider.getCurrentLanguage())}")
                    val modelData = if (file.exists()) Json.decodeFromString<PersonalizationRulesModel>(file.readText()) else null
                    // A cache entry whose file is gone yields false with an empty model (epoch 0,
                    // no entries), letting the caller fall back.
                    return Pair(modelData != null, modelData ?: PersonalizationRulesModel(0L, emptyList()))
                } else {
                    // Uses the field directly rather than getOrCreateNetworkLoader; in
                    // loadAppManifest the loader already exists because the manifest was fetched
                    // through it first.
                    val modelData = mAdminDataLoader.loadPersonalizationRules(mItem)

                    if (modelData.first) updateValidChecksums(mItem)

                    return Pair(modelData.first, modelData.second)
                }
            }
            AdminManifest.SCHEDULES.value -> {
                if (cacheResolver.hasCacheForFile(AdminCacheResolver.manifestItem(mItem.lookupKey, LanguageProvider.getCurrentLanguage()), mItem.published_at_epoch.toString())) {
                    val file = File(cacheResolver.mCacheDir, "admin/${mItem.published_at_epoch}/${AdminCacheResolver.manifestItem(mItem.lookupKey, LanguageProvider.getCurrentLanguage())}")
                    val modelData = if (file.exists()) Json.decodeFromString<PersonalizationScheduleModel>(file.readText()) else null
                    return Pair(modelData != null, modelData ?: PersonalizationScheduleModel(0L, emptyList()))
                } else {
                    val modelData = mAdminDataLoader.loadPersonalizationSchedule(mItem)

                    if (modelData.first) updateValidChecksums(mItem)

                    return Pair(modelData.first, modelData.second)
                }
            }
            else -> return Pair(false, Any())
        }
    }


    /**
     * The callback gets a success flag plus the release and persona, both empty objects on any
     * failure.
     */
    fun loadReleaseAndCurrentPersona(callback: (Boolean, AppStoreRelease, Persona) -> Unit) {
        AdminDataLogger.log("Loading Release And Initial Persona", "Loading Release and Persona", mCurrentPublishedAt, null)

        CoroutineScope(Dispatchers.IO).launch {
            val result = loadReleaseAndPersonaForDate(mCurrentPublishedAt)
            callback(result.first, result.second, result.third)
        }
    }

    internal suspend fun loadReleaseAndPersonaForDate(publishedAt: String): Triple<Boolean, AppStoreRelease, Persona> {
        val result = loadAppRelease(publishedAt)
        if (result.first) {
            // Uses the persona id saved under "selected_persona_id", falling back to the first
            // persona in the release.
            val personaLookupKey = getCurrentOrInitialPersonaLookupKey(result.second.personas, "selected_persona_id")
            // Persona files are read from the mCurrentPublishedAt folder, not from the publishedAt
            // argument.
            val personaResult = loadPersona(personaLookupKey, mCurrentPublishedAt)
            if (personaResult.first) {
                return Triple(true, result.second, personaResult.second)
            }
        }

        return Triple(false, AppStoreRelease.getEmpty(), Persona.getEmpty())
    }
    /**
     * Builds a release from manifest, components and personas, each read from admin/<publishedAt>/
     * when cached and otherwise fetched. A null manifest or a failed component or persona load
     * returns an empty release. Components are personalized when rules or schedules exist, and
     * success means the boxed release is non-empty.
     */
    internal suspend fun loadAppRelease(publishedAt: String): Pair<Boolean, AppStoreRelease> {
        AdminDataLogger.log("Load Started", "App Release Load Started", publishedAt, null)

        // Retrieve App Manifest
        val manifest: AppManifestModel = (if (cacheResolver.hasCacheForFile(AdminCacheResolver.appManifest(), publishedAt)) {
            AdminDataLogger.log("Cache Hit", "App Manifest Cache Hit! Loading from Cache", publishedAt, null)
            val file = File(cacheResolver.mCacheDir, "admin/$publishedAt/${AdminCacheResolver.appManifest()}")
            if (file.exists()) Json.decodeFromString<AppManifestModel>(file.readText()) else null
        } else {
            AdminDataLogger.log("Cache Miss", "App Manifest Cache Miss! Loading from Network", publishedAt, null)
            this.getOrCreateNetworkLoader().loadAppManifest()
        }) ?: return Pair(false, AppStoreRelease.getEmpty())

        // Retrieve App Components
        val componentList: Pair<Boolean, List<ComponentModel>?> = if (cacheResolver.hasCacheForFile(AdminCacheResolver.appComponents(mCurrentLanguage), publishedAt)) {
            AdminDataLogger.log("Cache Hit", "App Components Cache Hit! Loading from Cache", publishedAt, null)
            val file = File(cacheResolver.mCacheDir, "admin/$publishedAt/${AdminCacheResolver.appComponents(mCurrentLanguage)}")
            val data = if (file.exists()) Json.decodeFromString<List<ComponentModel>>(file.readText()) else null
            // A cache hit counts as success even when the file is absent and data is null; the
            // final isEmpty check on the boxed release decides.
            Pair(true, data)
        } else {
            AdminDataLogger.log("Cache Miss", "App Components Cache Miss! Loading from Network", publishedAt, null)
            val data = getOrCreateNetworkLoader().loadAppComponents()
            Pair(data != null, data)
        }

        // Retrieve App Personas
        val personas: Pair<Boolean, List<PersonaModel>?> = if (cacheResolver.hasCacheForFile(AdminCacheResolver.appPersonas(mCurrentLanguage), publishedAt)) {
            AdminDataLogger.log("Cache Hit", "App Personas Cache Hit! Loading from Cache", publishedAt, null)
            val file = File(cacheResolver.mCacheDir, "admin/$publishedAt/${AdminCacheResolver.appPersonas(mCurrentLanguage)}")
            val data = if (file.exists()) Json.decodeFromString<List<PersonaModel>>(file.readText()) else null
            Pair(true, data)
        } else {
            AdminDataLogger.log("Cache Miss", "App Personas Cache Miss! Loading from Network", publishedAt, null)
            val data = getOrCreateNetworkLoader().loadAppPersonas()
            // An empty persona list from the network counts as failure, whereas for components
            // only null does.
            Pair(data.isNotEmpty(), data)
        }

        if (!componentList.first || !personas.first) return Pair(false, AppStoreRelease.getEmpty())

        var componentData = componentList.second
        if (shouldPersonalize()) componentData = personalizeComponents(componentList.second, "AppRelease")
        val release = AppStoreRelease.box(manifest, componentData, personas.second) ?: AppStoreRelease.getEmpty()

        return Pair(!release.isEmpty(), release)
    }
    //endregion

    //region PERSONA
    private suspend fun loadPersona(personaLookupKey: String, publishedAt: String): Pair<Boolean, Persona> {
        // Info, components and menu follow the same cache-or-network pattern. All three must
        // succeed and the boxed persona must be non-empty for a true result. Personalization runs
        // before that check either way.
        var componentList: List<ComponentModel>? = null
        var menu: MenuModel? = null

        AdminDataLogger.log("Load Started", "Loading Persona Data for $personaLookupKey", publishedAt, personaLookupKey)
        AdminDataLogger.log("Load Started", "Loading Persona Info", publishedAt, personaLookupKey)
        val personaInfo: Pair<Boolean, PersonaModel?> = if (cacheResolver.hasCacheForFile(AdminCacheResolver.personaInfo(personaLookupKey, mCurrentLanguage), publishedAt)) {
            AdminDataLogger.log("Cache Hit", "Persona Info Cache Hit! Loading from Cache", publishedAt, personaLookupKey)
            val file = File(cacheResolver.mCacheDir, "admin/$publishedAt/${AdminCacheResolver.personaInfo(personaLookupKey, mCurrentLanguage)}")
            val data = if (file.exists()) Json.decodeFromString<PersonaModel>(file.readText()) else null
            Pair(true, data)
        } else {
            AdminDataLogger.log("Cache Miss", "Persona Info Cache Miss! Loading from Network", publishedAt, personaLookupKey)
            val data = getOrCreateNetworkLoader().loadPersonaInfo(personaLookupKey)
            Pair(data != null, data)
        }

        val components: Pair<Boolean, List<ComponentModel>?> = if (cacheResolver.hasCacheForFile(AdminCacheResolver.personaComponents(personaLookupKey, mCurrentLanguage), publishedAt)) {
            AdminDataLogger.log("Cache Hit", "Persona Components Cache Hit! Loading from Cache", publishedAt, personaLookupKey)
            val file = File(cacheResolver.mCacheDir, "admin/$publishedAt/${AdminCacheResolver.personaComponents(personaLookupKey, mCurrentLanguage)}")
            val data = if (file.exists()) Json.decodeFromString<List<ComponentModel>>(file.readText()) else null
            Pair(true, data)
        } else {
            AdminDataLogger.log("Cache Miss", "Persona Components Cache Miss! Loading from Network", publishedAt, personaLookupKey)
            val data = getOrCreateNetworkLoader().loadPersonaComponents(personaLookupKey)
            Pair(data != null, data)
        }

        val menuData: Pair<Boolean, MenuModel?> = if (cacheResolver.hasCacheForFile(AdminCacheResolver.personaMenu(personaLookupKey, mCurrentLanguage), publishedAt)) {
            AdminDataLogger.log("Cache Hit", "Persona Menu Cache Hit! Loading from Cache", publishedAt, personaLookupKey)
            val file = File(cacheResolver.mCacheDir, "admin/$publishedAt/${AdminCacheResolver.personaMenu(personaLookupKey, mCurrentLanguage)}")
            val data = if (file.exists()) Json.decodeFromString<MenuModel>(file.readText()) else null
            Pair(true, data)
        } else {
            AdminDataLogger.log("Cache Miss", "Persona Menu Cache Miss! Loading from Network", publishedAt, personaLookupKey)
            val data = getOrCreateNetworkLoader().loadPersonaMenu(personaLookupKey)
            Pair(data != null, data)
        }

        componentList = components.second
        // shouldPersonalize is evaluated separately for components and menu, each time reading the
        // current LiveData value.
        if (shouldPersonalize()) componentList = personalizeComponents(components.second, personaLookupKey)
        menu = menuData.second
        if (shouldPersonalize()) menu = personalizeMenu(menuData.second, personaLookupKey)

        return if (personaInfo.first && components.first && menuData.first) {
            val persona = Persona.box(personaInfo.second, componentList, menu) ?: Persona.getEmpty()
            Pair(!persona.isEmpty(), persona)
        } else {
            Pair(false, Persona.getEmpty())
        }
    }
    /**
     * The callback receives an empty persona on failure, with no success flag.
     */
    fun loadPersonaAsync(personaLookupKey: String, callback: (Persona) -> Unit) {
        AdminDataLogger.log("Load Started", "Persona Async Load Started", mCurrentPublishedAt, personaLookupKey)
        CoroutineScope(Dispatchers.IO).launch {
            callback(loadPersona(personaLookupKey, mCurrentPublishedAt).second)
        }
    }
    //endregion

    //region HELPERS
    private fun getCurrentOrInitialPersonaLookupKey(personas: Map<String, Persona>, preferenceKey: String, defaultValue: String = personas.values.firstOrNull()?.lookupKey ?: ""): String {
        // Returns the lookup key of the persona whose map key equals the saved preference;
        // otherwise the first persona's key, or "" for an empty map. For example, with personas
        // "a" and "b" and a saved "c", the result is a's lookupKey.
        return personas[PreferenceUtil.getString(preferenceKey, defaultValue)]?.lookupKey ?: personas.values.firstOrNull()?.lookupKey ?: ""
    }

    /**
     * True when the posted container has at least one rule, or no rules but at least one schedule;
     * false before any container is posted.
     */
    internal fun shouldPersonalize(): Boolean {
        val rules = adminManifestDataContainer.manifestData.value?.personalizationRules?.data.also {
            if (it.isNullOrEmpty()) {
                val schedules = adminManifestDataContainer.manifestData.value?.personalizationSchedules?.data
                return !schedules.isNullOrEmpty()
            }
        }

        return !rules.isNullOrEmpty()
    }

    /**
     * Serializes the list to JSON, asks the provider to personalize it, and decodes the reply with
     * the lenient parser. With no provider or a timeout the original JSON is decoded, so the list
     * comes back unchanged in content. A null list returns null without calling the provider.
     */
    internal suspend fun personalizeComponents(comps: List<ComponentModel>?, logKey: String? = null): List<ComponentModel>? {
        if (comps == null) return null

        val preReactCall = Json.encodeToString(comps).toString()
        // falls back to the unpersonalized payload when the native call takes too long
        val postReactCall = try {
            // After 300 ms the TimeoutCancellationException is caught below, so the load continues
            // with the original payload instead of failing.
            withTimeout(300L) {
                getPersonalizationProvider()?.personalizeComponents(preReactCall, logKey) ?: preReactCall
            }
        } catch (e: TimeoutCancellationException) {
            preReactCall
        }

        return jsonSerializer.decodeFromString<List<ComponentModel>>(postReactCall)
    }
    /**
     * Same flow as personalizeComponents for a single menu, passing the persona lookup key to the
     * provider.
     */
    internal suspend fun personalizeMenu(menu: MenuModel?, personaLookupKey: String? = null): MenuModel? {
        if (menu == null) return null

        val preReactCall = Json.encodeToString(menu).toString()
        // falls back to the unpersonalized payload when the native call takes too long
        val postReactCall = try {
            withTimeout(300L) {
                getPersonalizationProvider()?.personalizeMenu(preReactCall, personaLookupKey) ?: preReactCall
            }
        } catch (e: TimeoutCancellationException) {
            preReactCall
        }

        return jsonSerializer.decodeFromString<MenuModel>(postReactCall)
    }
    //endregion
}
