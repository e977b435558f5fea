/*
 * Forwards app state to Firebase Analytics as events and user properties, and applies privacy
 * consent to it. start() registers a consent observer, attaches a forever observer to
 * user-property LiveData, and subscribes four BlockSubscribers to slices of the main store.
 * Tracking and purchase states become named events with parameter bundles built by
 * AnalyticsProvider, and auth state becomes a loggedIn user property. mLastSeenUserAttributes is
 * shared by the LiveData path and the userSubscriber path, so a user-property map equal to the
 * last one sent is skipped.
 */
package com.vallavel.alliance.sys.providers.analytics

import android.annotation.SuppressLint
import androidx.core.os.bundleOf
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.analytics.AnalyticsProvider.AnalyticsAttributeName
import com.vallavel.alliance.sys.redux.state.AuthState
import com.vallavel.alliance.sys.redux.state.PurchaseState
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.redux.state.TrackingState
import com.vallavel.alliance.sys.redux.state.UserState
import com.vallavel.alliance.sys.redux.state.UserStateAction
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey
import com.vallavel.alliance.sys.user.helpers.UserPropertiesHelper
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference
import org.rekotlin.BlockSubscriber
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
internal object FirebaseAnalyticsProvider {

    /**
     * lazy defers getInstance until first access rather than object initialization; getAnalyticsId
     * fetches its own instance separately.
     */
    private val firebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(CoreModule.appContext)
    }
    private const val FILE = "FirebaseAnalyticsProvider.kt"
    private const val SERVICE = "Firebase Analytics"

    /**
     * Starts as GRANTED and changes only in updateConsent; the privacy util reads it back as the
     * enum name, for example "DENIED".
     */
    private var mAnalyticsConsentStatus = FirebaseAnalytics.ConsentStatus.GRANTED
    /**
     * Snapshot of the last user-property map sent, compared by map equality in
     * updateUserAttributesIfNeeded.
     */
    private var mLastSeenUserAttributes: Map<String, Any?> = mutableMapOf()


    /**
     * Each subscription selects one slice and applies skipRepeats, so its subscriber runs only
     * when that slice changes by equality, not on every dispatch.
     */
    fun start() {
        // Consent changes reported under this key are routed to updateConsent.
        AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("firebase_analytics", privacySettingObserver)

        addUserAttributesObserver()

        CoreModule.mainStore.subscribe(authSubscriber) {
            it.select { appState -> appState.authState }.skipRepeats()
        }

        CoreModule.mainStore.subscribe(trackingSubscriber) {
            it.select { appState -> appState.trackingState }.skipRepeats()
        }

        CoreModule.mainStore.subscribe(purchaseSubscriber) {
            it.select { appState -> appState.purchaseState }.skipRepeats()
        }

        CoreModule.mainStore.subscribe(userSubscriber) {
            it.select { appState -> appState.userState }.skipRepeats()
        }
    }

    /**
     * Returns immediately; the ID arrives asynchronously and reaches UserPropertiesHelper only on
     * success, while failures are dropped without logging.
     */
    fun getAnalyticsId() {
        FirebaseAnalytics.getInstance(CoreModule.appContext).appInstanceId.addOnCompleteListener {
            if (it.isSuccessful) UserPropertiesHelper.updateAnalyticsId(it.result)
        }
    }

    /**
     * A null model does nothing; otherwise the five fields become default parameters on every
     * later event and are also logged once as campaign_details.
     */
    fun setUTMs(utms: FirebaseUTMModel?) {
        utms?.let {
            val params = bundleOf()
            params.putString("campaign", it.campaign)
            params.putString("source", it.source)
            params.putString("medium", it.medium)
            params.putString("content", it.content)
            params.putString("term", it.term)
            firebaseAnalytics.setDefaultEventParameters(params)
            firebaseAnalytics.logEvent("campaign_details", params)
        }
    }

    private val privacySettingObserver = object : PrivacySettingObserver {
        override fun onPrivacySettingChanged(privacyState: Int) {
            updateConsent(privacyState)
        }

        // Reports the status last set by updateConsent, or GRANTED if no change has arrived yet.
        override fun getCurrentSDKPrivacyStatus(): String {
            return mAnalyticsConsentStatus.name
        }

    }

    /**
     * Writes loggedIn as the string "true" or "false"; a null state is ignored.
     */
    private val authSubscriber = BlockSubscriber<AuthState> { authState ->
        authState ?: return@BlockSubscriber

        Timber.i("AuthSubscriber setUserProperty ${AnalyticsAttributeName.loggedIn.string}=${authState.loggedIn}")
        firebaseAnalytics.setUserProperty(
            AnalyticsAttributeName.loggedIn.string, authState.loggedIn.toString()
        )

    }

    /**
     * Requires both event and source to be non-null; logEvent applies a further exclusion list.
     */
    private val trackingSubscriber = BlockSubscriber<TrackingState> { trackingState ->
        trackingState ?: return@BlockSubscriber
        trackingState.event ?: return@BlockSubscriber
        trackingState.source ?: return@BlockSubscriber

        WeakReference(this).get()?.logEvent(trackingState)
    }

    /**
     * Reacts only when currentAction is userPropertiesUpdated, and reads the map from
     * UserProvider.firebaseUserData instead of from the state itself.
     */
    private val userSubscriber = BlockSubscriber<UserState> { userState ->
        userState ?: return@BlockSubscriber
        val action = userState.currentAction ?: return@BlockSubscriber
        if (action == UserStateAction.userPropertiesUpdated) {
            WeakReference(this).get()?.updateUserAttributesIfNeeded(
                UserProvider.firebaseUserData.getAsMap(UserKey.Base.USER_PROPERTIES.string)
            )
        }
    }

    /**
     * Only a non-null event is needed here; purchase events have no exclusion list.
     */
    private val purchaseSubscriber = BlockSubscriber<PurchaseState> { purchaseState ->
        purchaseState ?: return@BlockSubscriber
        purchaseState.event ?: return@BlockSubscriber

        WeakReference(this).get()?.logPurchaseEvent(purchaseState)
    }

    private fun logEvent(trackingState: TrackingState) {
        // A null name from AnalyticsProvider stops here, before the exclusion check in the next
        // line.
        val name = (analytics.buildEventName(trackingState) ?: return)
        if (trackingState.event.shouldNotTrack()) return

        val params = analytics.trackingEventMap(trackingState)
        Timber.i("Firebase Analytics event: $name\t\t$params")
        firebaseAnalytics.logEvent(name, params)

        // fancatch clicks are also reported to LogStash, carrying the built name and the state's
        // extraParams.
        if (trackingState.event == TrackingEventType.fancatch) {
            LogStash.i("Sending Fancatch Click Track Event",
                    "FanCatchProvider.kt",
                    "handleTracking",
                    "Google Analytics", "Sending Click Track Event", "Fancatch",
                    extraData = mapOf("name" to name, "params" to trackingState.extraParams))
        }
    }

    private fun logPurchaseEvent(purchaseState: PurchaseState) {
        val name = (analytics.buildEventName(purchaseState) ?: return)
        val params = analytics.purchaseEventMap(purchaseState)
        Timber.i("Firebase Analytics event: $name\t\t$params")
        firebaseAnalytics.logEvent(name, params)
    }


    /**
     * observeForever has no lifecycle owner, so the observer stays attached for the process; if
     * attaching throws, only a warning is logged and user properties then arrive only through
     * userSubscriber.
     */
    private fun addUserAttributesObserver() {
        try {
            UserProvider.firebaseUserPropertiesLiveData.observeForever { updateUserAttributesIfNeeded(it) }
        } catch (e: Exception) {
            Timber.w("Error attaching User property listener ${e.message}")
        }
    }

    /**
     * A null map is ignored and a map equal to the last one sent is skipped, so repeated
     * notifications from both paths cost nothing.
     */
    private fun updateUserAttributesIfNeeded(userPropertiesMap: Map<String, Any?>?) {
        Timber.v("setUserAttributes userpropertiesmap=$userPropertiesMap")
        userPropertiesMap?.let {
            if (userPropertiesMap == mLastSeenUserAttributes) return@let
            for ((key, value) in userPropertiesMap) {
                // Values become strings, e.g. 3 gives "3", true gives "true", and listOf("a", "b")
                // gives "a|b"; any other type, nested maps included, becomes null, which Firebase
                // treats as clearing that property.
                val attrValue = when (value) {
                    is String -> value
                    is Number -> value.toString()
                    is Boolean -> value.toString()
                    is Collection<*> -> value.joinToString("|")
                    is Array<*> -> value.joinToString("|")
                    else -> null
                }
                firebaseAnalytics.setUserProperty(key, attrValue)
            }
            // toMap copies the map, so later changes to the caller's map cannot alter the
            // comparison baseline.
            mLastSeenUserAttributes = userPropertiesMap.toMap()
        }
    }

    /**
     * Builds event names and parameter bundles for both tracking and purchase states.
     */
    private val analytics = AnalyticsProvider()

    private fun updateConsent(status: Int) {
        LogStash.d(message = "Updating Consent Status for firebase_analytics to $status",
                file = FILE,
                func = "updateConsent",
                context = "OneTrust",
                service = "OneTrust",
                taxonomy = "Consent Updated")
        // 0 denies and 1 grants; every other value also grants. Each branch sets collection,
        // analytics storage and ad storage together, so the three settings never differ.
        when (status) {
            0 -> {
                Timber.d("OneTrust-Firebase onPrivacyStatusChanged $status = OPT OUT. Setting to DENIED")
                mAnalyticsConsentStatus = FirebaseAnalytics.ConsentStatus.DENIED
                firebaseAnalytics.setAnalyticsCollectionEnabled(false)
                firebaseAnalytics.setConsent(
                    mapOf(
                        FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED,
                        FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED
                    )
                )
            }
            1 -> {
                Timber.d("OneTrust-Firebase onPrivacyStatusChanged $status = OPT IN. Setting to GRANTED")
                mAnalyticsConsentStatus = FirebaseAnalytics.ConsentStatus.GRANTED
                firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                firebaseAnalytics.setConsent(
                    mapOf(
                        FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
                        FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED
                    )
                )
            }
            else -> {
                // Same effect as 1; only the log text marks the value as unknown.
                Timber.d("OneTrust-Firebase onPrivacyStatusChanged $status = UNKNOWN. Setting to GRANTED")
                mAnalyticsConsentStatus = FirebaseAnalytics.ConsentStatus.GRANTED
                firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                firebaseAnalytics.setConsent(
                    mapOf(
                        FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
                        FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED
                    )
                )
            }
        }
    }


    // HELPERS
    private fun TrackingEventType?.shouldNotTrack() = when (this) {
        // A null event counts as not trackable, as do the four listed types; every other type is
        // logged.
        null,
        TrackingEventType.media_state_update,
        TrackingEventType.adobe_view,
        TrackingEventType.adobe_action,
        TrackingEventType.notification_open -> true
        else -> false
    }


}
