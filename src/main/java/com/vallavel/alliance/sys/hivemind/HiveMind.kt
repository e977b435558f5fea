/*
 * Keeps the app's HiveMind personalization data current: it fetches user tags and in-venue status
 * from the HiveMind endpoint, reads rules tags from the React Native provider and turns
 * remote-config flags into Firebase tags, writing each result to the user or app property helpers.
 * init builds the Retrofit API and registers a privacy observer. getOrCreateApi builds the API on
 * first use if init has not run. Every network or in-venue step checks the shared
 * mUserDataCollectionAllowed flag, which the privacy observer changes at any time. The redux
 * middleware at the end triggers these fetches from app actions, and network results reach
 * callbacks on the main looper.
 */
package com.vallavel.alliance.sys.hivemind

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.admin.PersonalizationTag
import com.vallavel.alliance.data.networking.NetworkClientFactory
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.IReactNativeProvider
import com.vallavel.alliance.sys.redux.actions.ApplicationDidFinishOnBoarding
import com.vallavel.alliance.sys.redux.actions.ApplicationLaunchFinished
import com.vallavel.alliance.sys.redux.actions.ApplicationOnResume
import com.vallavel.alliance.sys.redux.actions.FirebaseRemoteConfigUpdated
import com.vallavel.alliance.sys.redux.actions.InVenueUpdated
import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.redux.actions.UserLoggedOut
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.helpers.AppPropertiesHelper
import com.vallavel.alliance.sys.user.helpers.UserPropertiesHelper
import com.vallavel.alliance.sys.util.DebugUtil
import com.vallavel.alliance.sys.util.GeocodeUtil
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.haroldadmin.cnradapter.NetworkResponse
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.rekotlin.Middleware
import org.rekotlin.StateType
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

object HiveMind {
    /**
     * An empty JSON array, so decoding it gives an empty tag list when the provider is missing,
     * returns null or times out.
     */
    private const val RULE_TAG_DEFAULT = "[]"

    /**
     * Assigned only in init; getOrCreateApi checks isInitialized before reading it, so there is no
     * uninitialized-property exception.
     */
    private lateinit var hiveMindApi: HiveMindApi

    private var mAppContext: Context
    private var mEndpoint: String
    private var mAppReleaseId: String
    /**
     * Full URL passed to api.getTags; it stays empty until init runs.
     */
    internal var mTagsUrl: String

    /**
     * Cached only once the lookup returns an IReactNativeProvider; while it is null, each call
     * repeats the ProviderManager lookup.
     */
    private var mReactProvider: IReactNativeProvider? = null
    /**
     * Starts true when the oneTrust include is off, so collection is allowed unless a consent
     * callback says otherwise. When the include is on, it starts false until the observer reports
     * a status.
     */
    private var mUserDataCollectionAllowed: Boolean = !CoreModule.env.includes.oneTrust

    internal fun getPersonalizationProvider(): IReactNativeProvider? {
        if (mReactProvider == null) {
            val sdkProvider = ProviderManager.getSdkProvider("react_native")
            mReactProvider =
                if (sdkProvider is IReactNativeProvider) {
                    sdkProvider
                } else {
                    null
                }
        }
        return mReactProvider
    }

    /**
     * Placeholder values so the non-lateinit fields are set at object creation; init(context)
     * replaces them with resource values.
     */
    init {
        mAppContext = CoreModule.getAppContext()
        mEndpoint = ""
        mAppReleaseId = ""
        mTagsUrl = ""
    }

    /**
     * This Observer will be notified whenever the user will toggle any option in the preferences screen.
     */
    private val mPrivacySettingObserver: PrivacySettingObserver =
        object : PrivacySettingObserver {
            private val ENABLED = "enabled"
            private val DISABLED = "disabled"

            // Both callbacks go through updateSDKConsent, so an initial status and a later toggle
            // have the same effect on the flag and the location fields.
            override fun onPrivacySettingChanged(optionStatus: Int) {
                Timber.d("OneTrust-FanReachTargeting onPrivacySettingChanged $optionStatus")
                updateSDKConsent(optionStatus)
            }

            override fun getCurrentSDKPrivacyStatus(): String? {
                // Reports the shared flag as updateSDKConsent last set it.
                return if (mUserDataCollectionAllowed) ENABLED else DISABLED
            }

            override fun onInitialPrivacySetting(optionStatus: Int) {
                Timber.d("OneTrust-FanReachTargeting onInitialPrivacySetting $optionStatus")
                updateSDKConsent(optionStatus)
            }
        }

    private fun registerForOneTrust() {
        val guiID = "fanreach_targeting"
        AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates(
            guiID,
            mPrivacySettingObserver
        )
    }

    /**
     * Only 0 counts as revoked; any other status, for example 1 or 2, enables collection and
     * starts a fresh in-venue fetch.
     */
    private fun updateSDKConsent(optionStatus: Int) {
        // 0 means the consent was revoked
        if (optionStatus == 0) {
            mUserDataCollectionAllowed = false
            // Resets in-venue and location fields at once instead of waiting for the next fetch.
            clearLocationFields()
        } else {
            mUserDataCollectionAllowed = true
            fetchAndUpdateInVenue()
        }
    }

    @JvmStatic
    fun init(context: Context) {
        mAppContext = context.applicationContext
        mEndpoint = context.applicationContext.getString(R.string.HIVEMIND_API_ENDPOINT)
        mTagsUrl = "$mEndpoint/getTags"
        mAppReleaseId = context.applicationContext.getString(R.string.ALLIANCE_RELEASE_ID)

        // NetworkResponseAdapterFactory lets API methods return NetworkResponse.Success or
        // NetworkResponse.Error, which the when blocks below match instead of catching HTTP
        // failures.
        hiveMindApi = Retrofit.Builder()
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .client(NetworkClientFactory.getRestHttpClientWithUserAgentHeader(mAppContext))
            .baseUrl(mEndpoint)
            .build()
            .create(HiveMindApi::class.java)
        registerForOneTrust()
    }

    /**
     * Lazy fallback for calls made before init; it uses the CoreModule context.
     */
    internal fun getOrCreateApi(): HiveMindApi {
        // Initialize lazily if init() has not been called yet.
        if (!::hiveMindApi.isInitialized) {
            init(CoreModule.getAppContext())
        }
        return hiveMindApi
    }

    fun fetchAndUpdateHivemindTags() {
        getHivemindTags { result ->
            if (result.success) {
                // A payload that is not a HiveMindTagResponse, or one whose tags are null, leaves
                // the stored tags unchanged.
                val user = (result.result as? HiveMindTagResponse)
                user?.tags?.let {
                    // Sorting into a set removes duplicates and orders the tags; for example
                    // ["vip","fan","vip"] becomes ["fan","vip"].
                    val sortedTags = it.toSortedSet(compareBy { it }).toList()
                    AppPropertiesHelper.updateHiveMindTags(sortedTags)
                }
            } else {
                Timber.w("Failed to update tags")
            }
        }
    }

    fun fetchAndUpdateRulesTags() {
        // The callback runs on the IO coroutine that getRulesTags starts, not on the main thread.
        getRulesTags { tags ->
            UserProvider.setRulesTags(tags)
            Timber.i("RNRTPersonalization: Updated rules tags with $tags")
        }
    }

    fun fetchAndUpdateInVenue() {
        // Ends early before CoreModule is ready, because the location lookup below uses its app
        // context.
        if (!CoreModule.isInitialized()) {
            return
        }

        if (!mUserDataCollectionAllowed) {
            LogStash.v(
                message = "Hivemind getIsInVenue blocked due to OneTrust consent settings",
                location = "HiveMind.kt",
                method = "fetchAndUpdateInVenue",
                tag = "hivemind",
                label = "Fetching In Venue Blocked",
                category = "hivemind"
            )
            return
        }

        // The request carries the location just fetched (null coordinates when there is none).
        GeocodeUtil.getLocation(CoreModule.getAppContext()) { location ->
            getHivemindInVenue(location?.latitude, location?.longitude) { result ->
                if (!mUserDataCollectionAllowed) return@getHivemindInVenue
                // The consent check just before this drops a response that arrives after consent
                // was revoked, so it cannot refill the fields that clearLocationFields reset.
                if (result.success) {
                    val inVenueResponse = (result.result as? InVenueResponse)
                    // A missing response, missing properties or missing in_venue all count as not
                    // in venue.
                    val inVenue = inVenueResponse?.userProperties?.in_venue ?: false
                    val country = inVenueResponse?.userProperties?.country
                    val state = inVenueResponse?.userProperties?.state
                    val city = inVenueResponse?.userProperties?.city
                    UserPropertiesHelper.updateInVenue(inVenue, country, state, city)
                } else {
                    LogStash.v(
                        message = "Hivemind getIsInVenue failed. Forcing result to false.",
                        location = "HiveMind.kt",
                        method = "fetchAndUpdateInVenue",
                        tag = "hivemind",
                        label = "HiveMind getIsInVenue failed",
                        category = "hivemind"
                    )
                    // A failed request is stored as not in venue with no location, so stale
                    // location values do not remain.
                    UserPropertiesHelper.updateInVenue(false, null, null, null)
                }
            }
        }
    }

    private fun clearLocationFields() {
        UserPropertiesHelper.updateInVenue(false, null, null, null)
        LogStash.v(
            message = "Firebase inVenue location fields cleared due to OneTrust consent settings",
            location = "HiveMind.kt",
            method = "updateSDKConsent",
            tag = "hivemind",
            label = "Updating SDK Consent Status to REVOKED",
            category = "hivemind"
        )
    }

    /**
     * The app user is built on the caller's thread before the coroutine starts. Each callback is
     * posted to the main looper, so callers may touch UI state.
     */
    fun getHivemindTags(callback: (result: HiveMindResult) -> Unit) {
        val appUser = UserProvider.createAppUser()

        CoroutineScope(Dispatchers.IO).launch {
            try {
                Timber.v("appUser= appId=${appUser.appId} ticketingId=${appUser.ticketingId} loyaltyId=${appUser.loyaltyId} adId=${appUser.adId} pushId=${appUser.pushId} loggedIn=${appUser.userAttributes?.loggedIn} notificationsOn=${appUser.userAttributes?.notificationsOn} locationOn=${appUser.userAttributes?.locationOn}")
                val api = getOrCreateApi()
                val tagUrl = mTagsUrl
                val responseBody = TagRequest(appUser)
                when (val response = api.getTags(tagUrl, responseBody)) {
                    is NetworkResponse.Success -> {
                        if ((response.body).tags != null) {
                            Handler(Looper.getMainLooper()).post {
                                val userProps = HiveMindResult(
                                    true,
                                    HiveMindMethod.USER_TAGS,
                                    response.body
                                )
                                callback(userProps)
                            }
                        }
                    }

                    is NetworkResponse.Error -> {
                        Handler(Looper.getMainLooper()).post {
                            callback(
                                HiveMindResult(
                                    false,
                                    HiveMindMethod.USER_TAGS,
                                    "${response.body}"
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception in the request path, such as one from getOrCreateApi or getTags,
                // becomes a failed USER_TAGS result carrying the exception message.
                Handler(Looper.getMainLooper()).post {
                    callback(HiveMindResult(false, HiveMindMethod.USER_TAGS, e.message))
                }
            }
        }
    }

    /**
     * The provider gets 200 ms. A timeout or a null string falls back to "[]", and JSON that does
     * not decode as a PersonalizationTag list gives an empty list. So the callback always receives
     * a list.
     */
    private fun getRulesTags(callback: (result: List<PersonalizationTag>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val tagString = try {
                withTimeout(200) {
                    getPersonalizationProvider()?.rulesTagString()
                }
            } catch (e: TimeoutCancellationException) {
                RULE_TAG_DEFAULT
            } ?: RULE_TAG_DEFAULT

            val rulesTags = try {
                Json.decodeFromString<List<PersonalizationTag>>(tagString)
            } catch (e: Exception) {
                emptyList()
            }
            callback(rulesTags)
        }
    }

    /**
     * When the current persona is empty, this returns without a callback, and
     * fetchAndUpdateInVenue then leaves the stored in-venue fields as they were.
     */
    fun getHivemindInVenue(
        latitude: Double? = null,
        longitude: Double? = null,
        callback: (result: HiveMindResult) -> Unit
    ) {
        if (AppPersonaProvider.getCurrentPersona().isEmpty()) {
            return
        }

        // A relative path resolved against the Retrofit base URL; the persona's lookupKey picks
        // the resource, and debug builds add the debug query.
        var tagUrl = "/isInVenue/${AppPersonaProvider.getCurrentPersona().lookupKey}"
        if (DebugUtil.isDebug()) {
            tagUrl += "?debug=true"
        }

        try {
            CoroutineScope(Dispatchers.IO).launch {
                // Consent is checked again inside the coroutine because it can be revoked between
                // the call and the time this runs.
                if (!mUserDataCollectionAllowed) {
                    Handler(Looper.getMainLooper()).post {
                        callback(
                            HiveMindResult(
                                false,
                                HiveMindMethod.IN_VENUE,
                                "User data collection is disabled"
                            )
                        )
                    }
                    return@launch
                }

                val api = getOrCreateApi()
                val responseBody = InVenueRequest(latitude, longitude)
                when (val response = api.getInVenue(tagUrl, responseBody)) {
                    is NetworkResponse.Success -> {
                        Handler(Looper.getMainLooper()).post {
                            callback(
                                HiveMindResult(
                                    true,
                                    HiveMindMethod.IN_VENUE,
                                    response.body
                                )
                            )
                        }
                    }

                    is NetworkResponse.Error -> {
                        Handler(Looper.getMainLooper()).post {
                            callback(
                                HiveMindResult(
                                    false,
                                    HiveMindMethod.IN_VENUE,
                                    "${response.body}"
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.v("Error loading hivemind in venue with error: ${e.message}.")
            // Unlike the results posted from the coroutine, this callback runs on the calling
            // thread.
            callback.invoke(HiveMindResult(false, HiveMindMethod.IN_VENUE, e.message))
        }
    }

    /**
     * This file sets only USER_TAGS and IN_VENUE.
     */
    enum class HiveMindMethod {
        USER_TAGS,
        IN_VENUE,
        FIREBASE_TAGS,
        CONFIGURATION_UPDATE,
    }

    /**
     * result holds the response body on success and a message string on failure, so readers cast
     * it, as fetchAndUpdateHivemindTags and fetchAndUpdateInVenue do.
     */
    data class HiveMindResult(
        val success: Boolean = false,
        val method: HiveMindMethod,
        val result: Any?
    )

    /**
     * Keeps each key starting with "fb" whose value reads as boolean true. For example, {fb_a:
     * true, fb_b: false, promo: true} gives [fb_a]. A value that asBoolean rejects with
     * IllegalArgumentException is dropped.
     */
    private fun updateFirebaseTagsFromRemoteConfig(remoteConfig: Map<String, FirebaseRemoteConfigValue>) {
        var firebaseTags = remoteConfig.keys.filter { it.startsWith("fb") }
            .mapNotNull { key ->
                try {
                    key.takeIf { remoteConfig[it]?.asBoolean() == true }
                } catch (e: IllegalArgumentException) {
                    null // If the value isn't a boolean, we'll set to null
                }
            }
        Timber.i("Firebase Tags from Remote Config ${firebaseTags}")
        AppPropertiesHelper.updateFirebaseTags(firebaseTags)
    }

    /**
     * Registers the debug screen only once, so repeated launch actions do not register it again.
     */
    fun registerHivemindDebugScreen() {
        if (ProviderManager.hasDeepLinkable("hivemind-debug")) {
            // hivemind debug screen already registered with provider manager.
        } else {
            ProviderManager.registerDeepLinkable("hivemind-debug", HiveMindDebugScreen())
        }
    }

    /**
     * Runs the HiveMind side effects for matching actions, then passes every action to next
     * unchanged. The fetches are asynchronous, so the reducers see the action before any results
     * arrive.
     */
    fun <State : StateType> createHivemindMiddleware(): Middleware<State> = { _, _ ->
        { next ->
            { action ->
                when (action) {
                    is UserLoggedIn -> fetchAndUpdateHivemindTags()
                    is UserLoggedOut -> fetchAndUpdateHivemindTags()
                    is ApplicationDidFinishOnBoarding -> fetchAndUpdateHivemindTags()
                    is ApplicationOnResume -> {
                        // On resume, both the in-venue status and the tags are refreshed. The tags
                        // are refreshed again when InVenueUpdated arrives.
                        fetchAndUpdateInVenue()
                        fetchAndUpdateHivemindTags()
                    }

                    is ApplicationLaunchFinished -> {
                        fetchAndUpdateInVenue()
                        registerHivemindDebugScreen()
                    }

                    is InVenueUpdated -> fetchAndUpdateHivemindTags()
                    is FirebaseRemoteConfigUpdated -> updateFirebaseTagsFromRemoteConfig(action.remoteConfig)
                }
                // Reached for every action, including ones that match no branch, so the middleware
                // never blocks the chain.
                next(action)
            }
        }
    }
}
