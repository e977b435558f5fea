package com.vallavel.alliance.data

import androidx.lifecycle.MutableLiveData
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.redux.actions.PersonaSwitchAnalyticsAction
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.helpers.UserPropertiesHelper
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.sys.util.NotificationUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.ui.util.InterstitialHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import kotlin.jvm.JvmStatic

/**
 * App Persona Provider
 *
 *
 * Centralizes methods for retrieving and mapping admin data with regards to the App and Personas.
 * Some logic around the concept of the "curent persona" as well as the "favorite team" are also in the this class.
 */
object AppPersonaProvider {
    /* -------------------------
    GLOBAL VARIABLES
     ---------------------------*/

    private const val PERSONA_NOT_DEFINED = "PERSONA_NOT_DEFINED"

    /**
     * Guards against overlapping loads. It is cleared when a load's callback returns, or by the
     * timeout in setIsUpdatingTask after 5000 ms, whichever comes first.
     */
    var isCurrentlyRunningUpdate = false

    /**
     * Tracks the release id of the app store release, used for crashlytics
     */
    private val appReleaseId: String by lazy {
        // This is resolved on first use, normally the call in start().
        ResourceProvider.getStringNotNull("ALLIANCE_RELEASE_ID")
    }

    /**
     * Currently loaded app store release.
     */
    @get:JvmName("appStoreReleaseValue")
    var appStoreRelease = AppStoreRelease.getEmpty()

    /**
     * Tracks current persona, used for reference for data and colors.
     */
    @get:JvmName("currentPersonaValue")
    var currentPersona: Persona = Persona.getEmpty()

    /**
     * Tracks current favorite for convenience
     */
    var favoritePersona: Persona = Persona.getEmpty()

    /**
     * appStoreRelease and currentPersona are declared above this line, so the first value is the
     * empty pair.
     */
    val observableAdminData = MutableLiveData(Pair(appStoreRelease, currentPersona))

    @JvmStatic
    fun getAppStoreRelease(): AppStoreRelease = appStoreRelease

    @JvmStatic
    fun getCurrentPersona(): Persona = currentPersona

    fun start() {
        CrashlyticsUtil.setKey("release_id", appReleaseId)
    }

    /**
     * Get App and Persona
     *
     * Loads the App Store Release and the current Persona if they are not loaded yet
     * (or when a reload is forced and no update is already running).
     * Then the callback is run with the App Store Release and Persona.
     */
    fun getAppAndPersona(forceReload: Boolean=false, callback: (AppStoreRelease, Persona) -> Unit) = runBlocking {
        // While a load is running, even a forced reload is skipped and the callback gets the
        // in-memory values, which may still be empty.
        if (!isCurrentlyRunningUpdate && (appStoreRelease.isEmpty() || currentPersona.isEmpty() || forceReload)) {
            Timber.v("getAppAndPersona - (fr:$forceReload, are:${appStoreRelease.isEmpty()}, cpe:${currentPersona.isEmpty()}) - Loading Release and Persona")
            setIsUpdating(true)
            AdminDataProvider.loadReleaseAndCurrentPersona { _, release, persona ->
                handleReleaseAndPersona(release, persona)

                callback(appStoreRelease, currentPersona)
                // The flag is cleared only after the callback returns, so a getAppAndPersona call
                // made inside the callback is answered from memory without a new load.
                setIsUpdating(false)
            }
        } else {
            callback(appStoreRelease, currentPersona)
        }
    }

    fun getAppAndPersonaForBackgroundUpdate(forceReload: Boolean=false, callback: (Boolean, AppStoreRelease, Persona) -> Unit) {
        if (!isCurrentlyRunningUpdate && (appStoreRelease.isEmpty() || currentPersona.isEmpty() || forceReload)) {
            Timber.v("getAppAndPersonaForBackgroundUpdate - (fr:$forceReload, are:${appStoreRelease.isEmpty()}, cpe:${currentPersona.isEmpty()}) - Loading Release and Persona")
            setIsUpdating(true)
            AdminDataProvider.loadReleaseAndCurrentPersona { wasUpdated, release, persona ->
                handleReleaseAndPersona(release, persona)

                callback(wasUpdated, appStoreRelease, currentPersona)
                setIsUpdating(false)
            }
        } else {
            // false tells the caller that nothing was loaded on this call.
            callback(false, appStoreRelease, currentPersona)
        }
    }

    internal fun handleReleaseAndPersona(release: AppStoreRelease, persona: Persona) {
        // The persona is loaded apart from its release; its global colours come from the release.
        persona.appStoreRelease = release
        appStoreRelease = release
        currentPersona = persona
        updatePersonaDependentProviders()

        // The SDK and notification setup runs once per release. runAdminConfigurationUpdateTasks
        // clears the flag so that this block runs again after a new publish.
        if (!AllianceApp.isAsyncInitCurrent()) {
            AllianceApp.setAsnycInitCurrent(true)
            AllianceApp.initSecondarySplashProvidersIfNeeded(CoreModule.appContext)
            AllianceApp.initializeSdks(CoreModule.appContext, AllianceApp.getAsyncInitializers())
            NotificationUtil.cleanupNotificationChannelsIfNeeded(CoreModule.appContext)
            NotificationUtil.checkIfShouldResyncNotificationChannels()
        }

        // postValue is used so this can be called off the main thread. Observers get the pair
        // later on the main thread, and only the latest pair posted before delivery is seen.
        observableAdminData.postValue(Pair(appStoreRelease, currentPersona))
    }

    /**
     * Loads the persona with the provided id and passes it to the callback,
     * or an empty persona if there is no id or nothing was loaded.
     */
    private fun loadPersonaData(key: String?, callback: (Persona) -> Unit) = runBlocking {
        Timber.v("Loading Persona $key")
        if (key != null) {
            AdminDataProvider.loadPersonaAsync(key) {
                callback(it ?: Persona.getEmpty())
            }
        } else {
            callback(Persona.getEmpty())
        }
    }

    /**
     * Get Favorite Persona
     *
     * Returns the favorite persona from memory unless it is empty or a reload is forced.
     * Otherwise the release is loaded first if needed, and then the favorite persona is loaded from it.
     * If no value is found, the callback is still called, but with the fallback data.
     */
    fun getFavoritePersona(forceFavoriteIntoMemory: Boolean=false, loadAppStoreRelease:Boolean=false, callback: (Persona) -> Unit) {
        if (forceFavoriteIntoMemory || favoritePersona.isEmpty()) {
            if (appStoreRelease.isEmpty()) {
                AdminDataProvider.loadRelease {
                    getFavoritePersonaWithRelease(it, callback)
                }
            } else {
                getFavoritePersonaWithRelease(appStoreRelease, callback)
            }
        } else {
            callback(favoritePersona)
        }
    }

    private fun getFavoritePersonaWithRelease(release: AppStoreRelease, callback: (Persona) -> Unit) {
        // If lookup keys are duplicated, the last persona with that key wins.
        val personas = release.teamPersonas.associateBy({ it.lookupKey }, { it })
        val defaultPersona = getPersonaFromMap(personas, "favorite_persona_id")
        if (defaultPersona != null) {
            loadPersonaData(defaultPersona.lookupKey) {
                if (!it.isEmpty()) {
                    favoritePersona = it
                    //Make sure that we flag this as an override since we have actually saved it (as opposed to it being a fallback)
                    PreferenceUtil.put("favorite_persona_id", it.lookupKey, true)
                    //Set the favorite team as soon as we have the favorite persona, if none is set yet
                    if (UserProvider.favoriteTeam.isNullOrEmpty()) {
                        UserPropertiesHelper.updateFavoriteTeam(it.getCombinedTeamAndLeagueCode())
                    }
                }
                // If the load returned an empty persona, the previously held favorite is passed,
                // which may itself be empty.
                callback(favoritePersona)
            }
        } else {
            // The release has no team personas: the callback gets the favorite held so far.
            Timber.e("FavoritePersona - Something is terribly wrong and persona is null")
            callback(favoritePersona)
        }
    }

    /**
     * Get Persona From Map
     *
     * Logic that retreives the user selected persona from the map of personas, or if none
     * could be found it defaults to the first item in the map.
     *
     * If all else fails then it will return null.
     */
    private fun getPersonaFromMap(personas: Map<String, Persona>, key: String, defaultValue: String=personas.values.firstOrNull()?.lookupKey ?: ""): Persona? {
        // If the stored id is not in the map, the first persona is used. The result is null only
        // when the map is empty.
        val id: String? = PreferenceUtil.getString(key, defaultValue)
        var item = personas[id]
        if (item == null) {
            item = personas.values.firstOrNull()
        }
        return item
    }

    /**
     * Whether a current persona has been loaded.
     */
    fun hasCurrentPersona(): Boolean {
        return !currentPersona.isEmpty()
    }

    fun hasFavoritePersona(): Boolean {
        return !favoritePersona.isEmpty()
    }

    fun hasAppStoreRelease(): Boolean {
        return !appStoreRelease.isEmpty()
    }

    /**
     * Update Current Persona
     *
     * Allows you to pass a new persona id and this will then load that persona
     * and set the color converter to use the colors for that particular object.
     * Once that is set, it then runs the callback that was passed in with the new persona.
     *
     * Additionally, it also posts an analytics action used by other providers for analytics with regards to the current persona.
     */
    fun updateCurrentPersona(lookupKey: String?, callback: (Persona) -> Unit) {
        PreferenceUtil.put("selected_persona_id", lookupKey, true)

        CoreModule.mainStore.dispatchMainThread(PersonaSwitchAnalyticsAction(lookupKey))
        InterstitialHelper.setHasGeneratedInterstitialAd(false)
        // The reload is forced, but if another load is running, the callback gets the persona
        // currently held rather than the new selection.
        getAppAndPersona(true) { _, persona ->
            callback(persona)
        }
    }

    fun updateCurrentPersonaIfNeeded(lookupKey: String?, callback: (Persona) -> Unit) {
        // The comparison ignores case. When no id is stored, the PERSONA_NOT_DEFINED default never
        // equals a real key, so the update runs.
        if (!PreferenceUtil.getString("selected_persona_id", PERSONA_NOT_DEFINED).equals(lookupKey, true)) {
            updateCurrentPersona(lookupKey, callback)
        } else {
            callback(currentPersona)
        }
    }

    /**
     * Check if the current persona is missing or the selected persona differs from the given one.
     */
    fun shouldUpdateCurrentPersona(lookupKey: String?): Boolean {
        return currentPersona.isEmpty() || !PreferenceUtil.getString(
            "selected_persona_id",
            PERSONA_NOT_DEFINED
        ).equals(lookupKey, true)
    }

    /**
     * Takes a Persona ID and then loads it and returns it in a callback
     * if the id is different then the current one.
     */
    fun updateFavoritePersonaIfNeeded(lookupKey: String?, callback: (Persona) -> Unit) {
        // A reload is skipped only when a favorite is in memory and the stored id matches,
        // ignoring case.
        if (!favoritePersona.isEmpty() && PreferenceUtil.getString("favorite_persona_id", PERSONA_NOT_DEFINED).equals(lookupKey, true)) {
            callback(favoritePersona)
        } else {
            //Be sure to sets the favorite, removes the current favorite from memory, and loads it.
            PreferenceUtil.put("favorite_persona_id", lookupKey, true)
            getFavoritePersona(true, false, callback)
        }
    }

    /**
     * Update Persona Dependent Providers
     *
     * Any code that depends on having a current persona or requires the persona to be set
     * must be set within here to ensure that the persona is available
     * and the correct data has been parsed before starting.
     */
    private fun updatePersonaDependentProviders() {
        //Update the color providers now that we have a persona
        ColorProvider.loadColors(currentPersona)
    }

    /**
     * Sets a boolean for if there are relevant background update that might be running
     * concurrent to one another
     */
    private fun setIsUpdating(isUpdating: Boolean) {
        isCurrentlyRunningUpdate = isUpdating
        if (isUpdating) {
            // Each time the flag is set, a watchdog is started. It clears the flag 5000 ms later
            // if it is still set, whichever load set it.
            CoroutineScope(Dispatchers.IO).launch {
                setIsUpdatingTask()
            }
        }
    }
    private suspend fun setIsUpdatingTask() {
        delay(5000)
        if (isCurrentlyRunningUpdate) {
            setIsUpdating(false)
        }
    }

    /**
     * Run the tasks needed when the admin configuration is updated
     */
    fun runAdminConfigurationUpdateTasks(callback: (Boolean, AppStoreRelease) -> Unit) {
        Timber.d("LastUpdated publish detected ${AdminDataProvider.mCurrentPublishedAt}. Running update tasks")
        // Mark the async initialization as outdated so it runs again with the new release
        AllianceApp.setAsnycInitCurrent(false)

        // If a load is already running, this returns the values in memory, and wasUpdated is
        // false.
        getAppAndPersonaForBackgroundUpdate(true) { wasUpdated, release, _ ->
            updateReleasePersonas(release)
            
            // The favorite is refreshed only for releases that contain the favorite selector
            // component.
            if (release.component("favorite_persona_selector") != null) {
                updateTaskFavoritePersona()
            }

            callback(wasUpdated, release)
        }
    }

    private fun updateReleasePersonas(release: AppStoreRelease) {
        // Update the persona storage with any changes
        release.getLeftRailPersonas().forEach { persona ->
            Timber.v("updateReleasePersonas - Sending update request for persona ${persona.lookupKey}.")
            loadPersonaData(persona.lookupKey) {
                Timber.v("updateReleasePersonas - Persona ${persona.lookupKey} updated.")
                // Only the persona in use is replaced in memory. Updates for the other personas
                // are only logged here.
                if (it.lookupKey == currentPersona.lookupKey) {
                    it.appStoreRelease = release
                    currentPersona = it
                    updatePersonaDependentProviders()
                    observableAdminData.postValue(Pair(appStoreRelease, currentPersona))
                }
            }
        }
    }

    private fun updateTaskFavoritePersona() {
        // Clear and update favorite persona
        val personaId = PreferenceUtil.getString("favorite_persona_id", PERSONA_NOT_DEFINED)
        // Nothing is reloaded until a favorite id has been saved.
        if (personaId != PERSONA_NOT_DEFINED) {
            loadPersonaData(personaId) {
                if (!it.isEmpty()) {
                    favoritePersona = it
                    if (favoritePersona.lookupKey == currentPersona.lookupKey) {
                        it.appStoreRelease = appStoreRelease
                        currentPersona = it
                        updatePersonaDependentProviders()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun hasMultiplePersonas(): Boolean {
        // This is true only with two or more personas, and a single persona gives false.
        return appStoreRelease.personas.size > 1
    }

    @JvmStatic
    fun hasMultipleVisiblePersonas(): Boolean {
        return appStoreRelease.visiblePersonas.size > 1
    }

    /**
     * This does not clear isCurrentlyRunningUpdate or post to observableAdminData, so observers
     * keep the last pair posted.
     */
    fun reset() {
        appStoreRelease = AppStoreRelease.getEmpty()
        currentPersona = Persona.getEmpty()
        favoritePersona = Persona.getEmpty()
    }
}
