/*
 * Fetches the admin configuration feeds (app manifest, app personas and components, per-persona
 * info, components and menu, and personalization schedules and rules) through a Retrofit service,
 * and writes each successful body to AdminCacheResolver as a JSON string. The constructor builds
 * the service once. Each load method then logs a start, fills the endpoint placeholders with the
 * current language and AdminDataProvider.mCurrentPublishedAt, and calls one AdminDataApi method.
 * On success it logs, caches and returns the body. Failures are logged and become null, an empty
 * list or a false flag. The language used by URLs and cache keys is shared mutable state, so set
 * it before loads that depend on it.
 */
package com.vallavel.alliance.data.admin

import android.content.Context
import com.vallavel.alliance.data.admin.util.AdminDataLogger
import com.vallavel.alliance.data.networking.NetworkClientFactory
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.haroldadmin.cnradapter.NetworkResponse
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Holds one Retrofit-backed AdminDataApi per instance; mAppContext is used only to build the admin
 * OkHttpClient, and cacheResolver receives every successful payload.
 */
class AdminDataNetworkLoader(
    private val mAppContext: Context,
    private val cacheResolver: AdminCacheResolver
) {

    /**
     * Host, release id and app key are read once from CoreModule.env at construction, so the
     * endpoint strings below keep these values for the life of the instance even if the
     * environment changes later.
     */
    private val apiHost: String = CoreModule.env.appParameters.adminRestHost
    private val releaseId: String = CoreModule.env.buildParameters.releaseId
    private val appLookupKey: String = CoreModule.env.buildParameters.appLookupKey
    /**
     * Language substituted into {language} and passed to the language-specific cache keys; set at
     * construction, again in init, and by setCurrentLanguage.
     */
    private var mCurrentLanguage: String = LanguageProvider.getCurrentLanguage()

    /**
     * Carries no placeholders, so getUrl leaves it unchanged; its cache key
     * (AdminCacheResolver.appManifest()) also takes no language.
     */
    private val APP_MANIFEST_ENDPOINT =
        "$apiHost/api/apps/$appLookupKey/manifest.json"
    /**
     * {language} and {publishdate} are template markers, not Kotlin interpolation; getUrl or
     * getPersonaUrl replaces them per request, while $apiHost and $releaseId are fixed when the
     * property is initialized.
     */
    private val APP_COMPONENTS_ENDPOINT =
        "$apiHost/api/releases/$releaseId/app_components_{language}.json?published_at={publishdate}"
    private val APP_PERSONAS_ENDPOINT =
        "$apiHost/api/releases/$releaseId/app_personas_{language}.json?published_at={publishdate}"
    /**
     * The three persona endpoints add {persona_lookup_key}, which only getPersonaUrl fills;
     * passing one of them to getUrl would leave that marker in the URL.
     */
    private val PERSONA_INFO_ENDPOINT =
        "$apiHost/api/releases/$releaseId/personas/{persona_lookup_key}/persona_info_{language}.json?published_at={publishdate}"
    private val PERSONA_COMPONENTS_ENDPOINT =
        "$apiHost/api/releases/$releaseId/personas/{persona_lookup_key}/persona_components_{language}.json?published_at={publishdate}"
    private val PERSONA_MENU_ENDPOINT =
        "$apiHost/api/releases/$releaseId/personas/{persona_lookup_key}/persona_menu_{language}.json?published_at={publishdate}"

    /**
     * Both lateinit fields are assigned in init(); the API is rebuilt on each init() call, but the
     * HTTP client is created only the first time and then reused.
     */
    private lateinit var mAdminHttpClient: OkHttpClient
    private lateinit var mAdminApi: AdminDataApi

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below apiHost and the other fields; moved above them, init() would read apiHost before
     * it is set.
     */
    init {
        init()
    }

    /**
     * Retrofit tries converter factories in the order added: the scalars converter handles plain
     * String bodies first and everything else falls through to Gson. NetworkResponseAdapterFactory
     * makes the API methods return NetworkResponse.Success or Error instead of throwing on HTTP or
     * network failure. That is what the when branches in the load methods rely on.
     */
    fun init() {
        val retrofit: Retrofit = Retrofit.Builder()
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(getOrCreateHttpClient())
            .baseUrl(apiHost)
            .build()
        mAdminApi = retrofit.create(AdminDataApi::class.java)
        // The language is refreshed here as well as at construction. After this, the URLs and cache
        // keys below use it until setCurrentLanguage sets another.
        mCurrentLanguage = LanguageProvider.getCurrentLanguage()
    }

    /**
     * Returns the service built by init(). If the field is still unset, AdminDataProvider.init is
     * called with the application context before the field is read; reading a lateinit field that
     * is still unset throws.
     */
    internal fun getOrCreateApi(): AdminDataApi {
        if (!::mAdminApi.isInitialized) {
            AdminDataProvider.init(CoreModule.getAppContext())
        }
        return mAdminApi
    }

    /**
     * Lazily obtains the admin OkHttpClient from NetworkClientFactory and caches it in
     * mAdminHttpClient, so repeated init() calls share one client.
     */
    private fun getOrCreateHttpClient(): OkHttpClient {
        if (!::mAdminHttpClient.isInitialized) {
            mAdminHttpClient = NetworkClientFactory.getAdminHttpClient(mAppContext ?: CoreModule.getAppContext())
        }
        return mAdminHttpClient
    }

    /**
     * Affects only later URL building and cache keys; a load already in progress keeps the URL it
     * built, but it reads mCurrentLanguage again for its cache key after the response arrives.
     */
    fun setCurrentLanguage(languageCode: String) {
        mCurrentLanguage = languageCode
    }

    /**
     * Placeholders are filled at call time. For example, with language "en" and publish date
     * "123", ".../app_components_{language}.json?published_at={publishdate}" becomes
     * ".../app_components_en.json?published_at=123". The language is mCurrentLanguage, the one that
     * the cache keys use. A URL with no placeholders, such as the manifest one, is returned unchanged.
     */
    fun getUrl(baseUrl: String): String {
        return baseUrl.replace("{language}", mCurrentLanguage)
            .replace("{publishdate}", AdminDataProvider.mCurrentPublishedAt)
    }

    /**
     * Same substitution as getUrl plus the persona key. For example, key "p1" with language "en"
     * and publish date "123" yields ".../personas/p1/persona_menu_en.json?published_at=123".
     */
    private fun getPersonaUrl(baseUrl: String, personaLookupKey: String): String {
        return baseUrl.replace("{persona_lookup_key}", personaLookupKey)
            .replace("{language}", mCurrentLanguage)
            .replace("{publishdate}", AdminDataProvider.mCurrentPublishedAt)
    }

    /**
     * Returns the parsed manifest, or null on any NetworkResponse.Error. Unlike the other loads it
     * does not call checkAndLogPublishDate.
     */
    internal suspend fun loadAppManifest(): AppManifestModel? {

        AdminDataLogger.log(
            tag = "Network Load Started",
            message = "App Manifest Network Load Started",
            publishDate = AdminDataProvider.mCurrentPublishedAt,
            personaLookupKey = null
        )

        val api = getOrCreateApi()
        val url: String = getUrl(APP_MANIFEST_ENDPOINT)

        return when (val nr = api.getAppManifest(url)) {
            is NetworkResponse.Success -> {

                AdminDataLogger.log(
                    tag = "Network Load Success",
                    message = "App Manifest Network Load Success",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = null
                )

                // The body is re-encoded with kotlinx.serialization, though Gson parsed it, and
                // stored under the global publish date, not a date taken from the response.
                cacheResolver.saveToCache(
                    AdminCacheResolver.appManifest(),
                    AdminDataProvider.mCurrentPublishedAt,
                    Json.encodeToString(nr.body)
                )

                nr.body
            }
            is NetworkResponse.Error -> {
                AdminDataLogger.logError(
                    tag = "Network Load Failure",
                    message = "App Manifest Network Load Failed",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = null,
                    error = nr.error
                )
                null
            }
        }
    }

    /**
     * On failure this returns an empty list, not null, so callers cannot tell a failed load from a
     * release with no personas.
     */
    suspend fun loadAppPersonas(): List<PersonaModel> {

        AdminDataLogger.log(
            tag = "Network Load Started",
            message = "App Personas Network Load Started",
            publishDate = AdminDataProvider.mCurrentPublishedAt,
            personaLookupKey = null
        )

        val api = getOrCreateApi()
        val url: String = getUrl(APP_PERSONAS_ENDPOINT)

        return when (val nr = api.getAppPersonas(url)) {
            is NetworkResponse.Success -> {

                AdminDataLogger.log(
                    tag = "Network Load Success",
                    message = "App Personas Network Load Success",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = null
                )

                // Hands the raw Retrofit response to AdminDataLogger so it can compare the
                // server's publish information with the expected date; the result does not change
                // what is cached or returned.
                AdminDataLogger.checkAndLogPublishDate("loadAppPersonas", nr.response)

                // Keyed by mCurrentLanguage as read now, after the await; a setCurrentLanguage
                // call during the request would store this body under the new language.
                cacheResolver.saveToCache(
                    AdminCacheResolver.appPersonas(mCurrentLanguage),
                    AdminDataProvider.mCurrentPublishedAt,
                    Json.encodeToString(nr.body)
                )

                nr.body
            }
            is NetworkResponse.Error -> {
                AdminDataLogger.logError(
                    tag = "Network Load Failure",
                    message = "App Personas Network Load Failed",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = null,
                    error = nr.error
                )
                emptyList()
            }
        }
    }

    /**
     * Same flow as loadAppPersonas, but failure yields null, so null means "not loaded" and an
     * empty list means the server sent no components.
     */
    suspend fun loadAppComponents(): List<ComponentModel>? {

        AdminDataLogger.log(
            tag = "Network Load Started",
            message = "App Components Network Load Started",
            publishDate = AdminDataProvider.mCurrentPublishedAt,
            personaLookupKey = null
        )

        val api = getOrCreateApi()
        val url: String = getUrl(APP_COMPONENTS_ENDPOINT)

        return when (val nr = api.getAppComponents(url)) {
            is NetworkResponse.Success -> {

                AdminDataLogger.log(
                    tag = "Network Load Success",
                    message = "App Components Network Load Success",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = null
                )

                AdminDataLogger.checkAndLogPublishDate("loadAppComponents", nr.response)

                cacheResolver.saveToCache(
                    AdminCacheResolver.appComponents(mCurrentLanguage),
                    AdminDataProvider.mCurrentPublishedAt,
                    Json.encodeToString(nr.body)
                )

                nr.body
            }
            is NetworkResponse.Error -> {
                AdminDataLogger.logError(
                    tag = "Network Load Failure",
                    message = "App Components Network Load Failed",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = null,
                    error = nr.error
                )
                null
            }
        }

    }

    /**
     * Fetches one persona's details; both the URL and the cache key combine personaLookupKey with
     * the current language, so each persona and language pair is cached separately.
     */
    suspend fun loadPersonaInfo(personaLookupKey: String): PersonaModel? {

        AdminDataLogger.log(
            tag = "Network Load Started",
            message = "Persona Info Network Load Started",
            publishDate = AdminDataProvider.mCurrentPublishedAt,
            personaLookupKey = personaLookupKey
        )

        val api = getOrCreateApi()
        val url: String = getPersonaUrl(PERSONA_INFO_ENDPOINT, personaLookupKey)

        return when (val nr = api.getPersonaInfo(url)) {
            is NetworkResponse.Success -> {

                AdminDataLogger.log(
                    tag = "Network Load Success",
                    message = "Persona Info Network Load Success",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = personaLookupKey
                )

                AdminDataLogger.checkAndLogPublishDate("loadPersonaInfo", nr.response)

                cacheResolver.saveToCache(
                    AdminCacheResolver.personaInfo(personaLookupKey, mCurrentLanguage),
                    AdminDataProvider.mCurrentPublishedAt,
                    Json.encodeToString(nr.body)
                )

                nr.body
            }
            is NetworkResponse.Error -> {
                AdminDataLogger.logError(
                    tag = "Network Load Failure",
                    message = "Persona Info Network Load Failed",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = personaLookupKey,
                    error = nr.error
                )
                null
            }
        }

    }

    /**
     * Persona-scoped counterpart of loadAppComponents; returns null on error, and the body is
     * cached under personaComponents(key, language).
     */
    suspend fun loadPersonaComponents(personaLookupKey: String): List<ComponentModel>? {

        AdminDataLogger.log(
            tag = "Network Load Started",
            message = "Persona Components Network Load Started",
            publishDate = AdminDataProvider.mCurrentPublishedAt,
            personaLookupKey = personaLookupKey
        )

        val api = getOrCreateApi()
        val url: String = getPersonaUrl(PERSONA_COMPONENTS_ENDPOINT, personaLookupKey)

        return when (val nr = api.getPersonaComponents(url)) {
            is NetworkResponse.Success -> {

                AdminDataLogger.log(
                    tag = "Network Load Success",
                    message = "Persona Components Network Load Success",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = personaLookupKey
                )

                AdminDataLogger.checkAndLogPublishDate("loadPersonaComponents", nr.response)

                cacheResolver.saveToCache(
                    AdminCacheResolver.personaComponents(personaLookupKey, mCurrentLanguage),
                    AdminDataProvider.mCurrentPublishedAt,
                    Json.encodeToString(nr.body)
                )

                nr.body
            }
            is NetworkResponse.Error -> {
                AdminDataLogger.logError(
                    tag = "Network Load Failure",
                    message = "Persona Components Network Load Failed",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = personaLookupKey,
                    error = nr.error
                )
                null
            }
        }

    }

    /**
     * Loads one persona's menu; the success path logs, checks the publish date, caches under
     * personaMenu(key, language) and returns the body, while errors give null.
     */
    suspend fun loadPersonaMenu(personaLookupKey: String): MenuModel? {

        AdminDataLogger.log(
            tag = "Network Load Started",
            message = "Persona Menu Network Load Started",
            publishDate = AdminDataProvider.mCurrentPublishedAt,
            personaLookupKey = personaLookupKey
        )

        val api = getOrCreateApi()
        val url: String = getPersonaUrl(PERSONA_MENU_ENDPOINT, personaLookupKey)

        return when (val nr = api.getPersonaMenu(url)) {
            is NetworkResponse.Success -> {

                AdminDataLogger.log(
                    tag = "Network Load Success",
                    message = "Persona Menu Network Load Success",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = personaLookupKey
                )

                AdminDataLogger.checkAndLogPublishDate("loadPersonaMenu", nr.response)

                cacheResolver.saveToCache(
                    AdminCacheResolver.personaMenu(personaLookupKey, mCurrentLanguage),
                    AdminDataProvider.mCurrentPublishedAt,
                    Json.encodeToString(nr.body)
                )

                nr.body
            }
            is NetworkResponse.Error -> {
                AdminDataLogger.logError(
                    tag = "Network Load Failure",
                    message = "Persona Menu Network Load Failed",
                    publishDate = AdminDataProvider.mCurrentPublishedAt,
                    personaLookupKey = personaLookupKey,
                    error = nr.error
                )
                null
            }
        }

    }

    /**
     * Unlike the other loads, this one takes the publish date from the manifest item, not
     * AdminDataProvider, and returns a (success, model) pair. For example, a failure gives (false,
     * PersonalizationScheduleModel()) rather than null.
     */
    suspend fun loadPersonalizationSchedule(manifestItem: ManifestItem): Pair<Boolean, PersonalizationScheduleModel> {

        // Used as the cache date and in logs. If published_at_epoch is 1700, "1700" is stored even
        // when the response carries another epoch.
        val publishDate = manifestItem.published_at_epoch.toString()

        AdminDataLogger.log(
            tag = "Network Load Started",
            message = "Personalization Schedule Load Started",
            publishDate = publishDate
        )

        val api = getOrCreateApi()
        // The item's path is appended to apiHost and then passed through getUrl, so any {language}
        // or {publishdate} markers in the path are filled; a path without them is used as is.
        val url: String = getUrl("$apiHost${manifestItem.path}")

        return when (val nr = api.getPersonalizationSchedule(url)) {

            is NetworkResponse.Success -> {

                AdminDataLogger.logManifest(
                    tag = "fetchSchedule",
                    message = "Schedule Feed Fetch Endpoint > " + "$apiHost${manifestItem.path}",
                    publishDate = publishDate,
                    others = mapOf("Data" to nr.body.toMap())
                )

                // A mismatch is only logged; the body is still cached and returned as a success.
                if (manifestItem.published_at_epoch != nr.body.published_at_epoch) {
                    AdminDataLogger.logError(
                        tag = "Published At Epoch Mismatch",
                        message = "Schedules Publish Date != Manifest Publish Date",
                        publishDate = publishDate,
                        extras = mapOf(
                            "manifest_publish_date" to manifestItem.published_at_epoch,
                            "schedules_publish_date" to nr.body.published_at_epoch
                        )
                    )
                }

                // Schedule and rules share AdminCacheResolver.manifestItem(lookupKey, language);
                // different manifest items stay apart only through their lookupKey.
                cacheResolver.saveToCache(
                    AdminCacheResolver.manifestItem(
                        manifestItem.lookupKey,
                        mCurrentLanguage
                    ),
                    publishDate,
                    Json.encodeToString(nr.body)
                )

                // The explicit return exits the function from inside the when, with the same
                // effect as letting the when expression produce the value.
                return Pair<Boolean, PersonalizationScheduleModel>(
                    true,
                    nr.body
                )
            }

            is NetworkResponse.Error -> {

                AdminDataLogger.logError(
                    tag = "Network Load Failure",
                    message = "Personalization Schedule Network Load Failed",
                    publishDate = publishDate,
                    error = nr.error,
                    extras = mapOf("url" to "$apiHost${manifestItem.path}")
                )

                // The default-constructed model lets callers use the second value without a null
                // check; the false flag is the only sign that it holds no server data.
                return Pair<Boolean, PersonalizationScheduleModel>(
                    false,
                    PersonalizationScheduleModel()
                )
            }
        }
    }

    /**
     * Mirrors loadPersonalizationSchedule for the rules feed: date from the manifest item,
     * placeholders filled by getUrl, mismatch only logged, result as a (success, model) pair.
     */
    suspend fun loadPersonalizationRules(manifestItem: ManifestItem): Pair<Boolean, PersonalizationRulesModel> {

        val publishDate = manifestItem.published_at_epoch.toString()

        AdminDataLogger.log(
            tag = "Network Load Started",
            message = "Personalization Rules Load Started",
            publishDate = publishDate
        )

        val api = getOrCreateApi()
        // Built the same way as the schedule URL. For example, path "/x/rules.json" gives
        // "$apiHost/x/rules.json" with no substitution.
        val url: String = getUrl("$apiHost${manifestItem.path}")

        return when (val nr = api.getPersonalizationRules(url)) {

            is NetworkResponse.Success -> {

                AdminDataLogger.logManifest(
                    tag = "fetchRules",
                    message = "Rules Feed Fetch Endpoint > " + "$apiHost${manifestItem.path}",
                    publishDate = publishDate,
                    others = mapOf("Data" to nr.body.toMap())
                )

                if (manifestItem.published_at_epoch != nr.body.published_at_epoch) {
                    AdminDataLogger.logError(
                        tag = "Published At Epoch Mismatch",
                        message = "Rules Publish Date != Manifest Publish Date",
                        publishDate = publishDate,
                        extras = mapOf(
                            "manifest_publish_date" to manifestItem.published_at_epoch,
                            "rules_publish_date" to nr.body.published_at_epoch
                        )
                    )
                }

                // Cached under the manifest item's own lookup key with the manifest publish date,
                // so a later manifest with a new epoch is stored with its own date.
                cacheResolver.saveToCache(
                    AdminCacheResolver.manifestItem(
                        manifestItem.lookupKey,
                        mCurrentLanguage
                    ),
                    publishDate,
                    Json.encodeToString(nr.body)
                )

                return Pair<Boolean, PersonalizationRulesModel>(
                    true,
                    nr.body
                )
            }

            is NetworkResponse.Error -> {

                AdminDataLogger.logError(
                    tag = "Network Load Failure",
                    message = "Personalization Rules Network Load Failed",
                    publishDate = publishDate,
                    error = nr.error,
                    extras = mapOf("url" to "$apiHost${manifestItem.path}")
                )

                // On error the pair is (false, PersonalizationRulesModel()); nothing is written to
                // the cache in this branch.
                return Pair<Boolean, PersonalizationRulesModel>(
                    false,
                    PersonalizationRulesModel()
                )
            }
        }
    }
}
