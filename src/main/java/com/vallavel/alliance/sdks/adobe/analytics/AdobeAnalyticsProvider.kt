package com.vallavel.alliance.sdks.adobe.analytics

import com.vallavel.alliance.constants.AnalyticsDirection
import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.data.models.extras.AnalyticsTrackingEventType
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.fromJSONToMapNotNull
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.analytics.AnalyticsProvider
import com.vallavel.alliance.sys.providers.interfaces.Trackable
import com.vallavel.alliance.sys.redux.state.PurchaseState
import com.vallavel.alliance.sys.redux.state.TrackingState
import com.vallavel.alliance.sys.redux.state.UserState
import com.vallavel.alliance.sys.redux.state.UserStateAction
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.adobe.marketing.mobile.MobileCore
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.rekotlin.BlockSubscriber

/**
 * Adobe Analytics Provider
 *
 * This provider is responsible for tracking Adobe Analytics events.
 * It implements the [Trackable] interface, which has a [Trackable.fireTracking] method.
 *
 * It is a singleton object, so it can be accessed from anywhere in the app.
 */
object AdobeAnalyticsProvider: Trackable {
    private val analytics = AnalyticsProvider()

    private var lastSeenUserAttributes: Map<String, Any?> = mutableMapOf()
    /**
     * This is empty until the first attribute update, so events sent before then carry only their
     * own parameters.
     */
    private var environmentalMap: Map<String, String> = mutableMapOf()

    private val userSubscriber = BlockSubscriber { new: UserState? ->
        new ?: return@BlockSubscriber

        WeakReference(AdobeAnalyticsProvider).get()?.let {
            it.setUserAttributes(new)

            // Attributes are pushed only for the userPropertiesUpdated action. The advertising
            // identifier above is set for every distinct UserState.
            if (new.currentAction != null) {
                if (new.currentAction == UserStateAction.userPropertiesUpdated) {
                    it.updateUserAttributesIfNeeded(
                        UserProvider.firebaseUserData.getAsMap(UserKey.Base.USER_PROPERTIES.string)
                    )
                }
            }
        }
    }

    /**
     * TrackingState Subscriber
     *
     * This is a lambda function that is called when a new [TrackingState] is dispatched.
     * It is used to log events to Adobe Analytics.
     */
    private val trackingSubscriber = BlockSubscriber { new: TrackingState? ->
        new ?: return@BlockSubscriber

        if (new.event != null) {
            // Events with no source are dropped without being logged.
            new.source ?: return@BlockSubscriber

            WeakReference(AdobeAnalyticsProvider).get()?.logEvent(new)
        }
    }

    /**
     * PurchaseState Subscriber
     *
     * This is a lambda function that is called when a new [PurchaseState] is dispatched.
     */
    private val purchaseSubscriber = BlockSubscriber { new: PurchaseState? ->
        new ?: return@BlockSubscriber

        new.event?.let {
            new.source ?: return@BlockSubscriber

            WeakReference(AdobeAnalyticsProvider).get()?.logPurchaseEvent(new)
        }
    }

    /**
     * Log Event
     *
     * This method is called when a new [TrackingState] is dispatched.
     * It logs the event to Adobe Analytics.
     */
    private fun logEvent(new: TrackingState) {
        // If the component is not released, nothing is sent or logged.
        val component = ComponentProvider.releaseComponent("adobe_marketing_suite_init") ?: run {
            return
        }

        val event = analytics.buildEventName(new, true) ?: return
        val partnerTag = component.getStringConfiguration("partner_tag")
        val logging = AnalyticsLogging(true, AnalyticsDirection.OUTBOUND)
        val model = evaluate(
            event,
            analytics.trackingEventMapAsStrings(new),
            component.getConfigurationForTracking("outbound_analytics_mapping"),
            partnerTag,
            analyticsLogging = logging
        )

        // A null model from evaluate means the event is not sent or logged.
        model?.let {
            // Event parameters are copied over the eVar map, so an event key that matches an eVar
            // key replaces the eVar value for this hit only.
            val params = environmentalMap.toMutableMap()

            it.parameters?.let { tmp -> params.putAll(tmp) }

            when (it.trackingEventType) {
                AnalyticsTrackingEventType.TRACK_ACTION -> MobileCore.trackAction(event, params)
                AnalyticsTrackingEventType.TRACK_STATE ->  MobileCore.trackState(event, params)
            }

            // This is logged after the SDK call and holds the merged parameters that were actually
            // sent.
            LogStash.v(
                "Adobe Analytics event: ${it.event}, event_parameters: ${it.parameters}",
                logEntry = params,
                source = ::logEvent.name, logTag = "Adobe_Analytics", logType = it.trackingEventType.rawValue,
                partnerTag = partnerTag,
                extras = logging
            )
        }
    }

    private fun logPurchaseEvent(new: PurchaseState) {
        val component = ComponentProvider.releaseComponent("adobe_marketing_suite_init") ?: run {
            return
        }

        val event = analytics.buildEventName(new) ?: return
        // Purchase logs fall back to "adobe" when partner_tag is absent. The tracking path passes
        // getStringConfiguration through as it is.
        val partnerTag = partnerTag() ?: "adobe"
        val logging = AnalyticsLogging(true, AnalyticsDirection.OUTBOUND)
        val model = evaluate(
            event,
            analytics.purchaseEventMapAsStrings(new),
            component.getConfigurationForTracking("outbound_analytics_mapping"),
            partnerTag,
            analyticsLogging = logging
        )

        model?.let {
            val params = environmentalMap.toMutableMap()

            it.parameters?.let { tmp -> params.putAll(tmp) }

            when (it.trackingEventType) {
                AnalyticsTrackingEventType.TRACK_ACTION -> MobileCore.trackAction(event, params)
                AnalyticsTrackingEventType.TRACK_STATE ->  MobileCore.trackState(event, params)
            }

            LogStash.v(
                "Adobe: event: ${it.event}, event_parameters: ${it.parameters}",
                logEntry = params,
                source = ::logPurchaseEvent.name, logTag = "Adobe_Analytics", logType = "Logging Purchase Event",
                partnerTag = partnerTag, extras = logging
            )
        }
    }

    /**
     * Set User Attributes with [UserState]
     *
     * This method is called when a new [UserState] is dispatched.
     * It sets the user's advertising identifier in Adobe Analytics.
     */
    private fun setUserAttributes(userState: UserState) {
        MobileCore.setAdvertisingIdentifier(UserProvider.adId)
    }

    /**
     * Subscribers to the [CoreModule.mainStore]:
     * - [UserState]
     * - [TrackingState]
     * - [PurchaseState]
     *
     * This method also adds an observer to the [UserProvider.firebaseUserPropertiesLiveData]
     * to update user attributes in Adobe Analytics.
     */
    fun start() {
        // skipRepeats keeps an unchanged state slice from firing the subscriber again on unrelated
        // store updates.
        CoreModule.mainStore.subscribe(userSubscriber) { subscription ->
            subscription.select { it.userState }
                .skipRepeats()
        }

        CoreModule.mainStore.subscribe(trackingSubscriber) { subscription ->
            subscription.select { it.trackingState }
                .skipRepeats()
        }

        CoreModule.mainStore.subscribe(purchaseSubscriber) { subscription ->
            subscription.select { it.purchaseState }
                .skipRepeats()
        }

        addUserAttributesObserver()
    }

    /**
     * Add User Attributes Observer
     *
     * This method adds an observer to the [UserProvider.firebaseUserPropertiesLiveData]
     * to update user attributes in Adobe Analytics.
     */
    private fun addUserAttributesObserver() {
        // observeForever must be called on the main thread. The observer is never removed, so it
        // lives as long as the process.
        CoreModule.applicationScope.launch(Dispatchers.Main) {
            UserProvider.firebaseUserPropertiesLiveData.observeForever {
                updateUserAttributesIfNeeded(it)
            }
        }
    }

    /**
     * Update User Attributes if Needed
     *
     * This method is called when the user's attributes are updated.
     * It updates the user's attributes in Adobe Analytics if they have changed.
     *
     * @param userAttributes The user's attributes.
     */
    internal fun updateUserAttributesIfNeeded(userAttributes: Map<String, Any?>?) {
        // Without the component the call returns before lastSeenUserAttributes is set, so the same
        // attributes are applied on a later call.
        val component = ComponentProvider.releaseComponent("adobe_marketing_suite_init") ?: return

        val partnerTag = partnerTag() ?: "adobe"
        val evarMappingString = component.getStringConfigurationOrNull("evar_mapping")

        // The map is rebuilt only when the mapping is non-empty and the attributes differ from the
        // last ones seen. Because the start value is empty, an empty first map is skipped. A
        // change to the user alone, with attributes unchanged, does not refresh the eVars.
        if (!evarMappingString.isNullOrEmpty() && userAttributes != null && userAttributes != lastSeenUserAttributes) {
            // A copy is kept so that later changes to the caller's map cannot make the next
            // comparison match wrongly.
            lastSeenUserAttributes = userAttributes.toMap() // Copy by value
            // This replaces the whole eVar map. The parameters in the mapping are resolved against
            // the current user, and the result is sent with every later event.
            environmentalMap = ReflectionUtil.resolveParametersInMapNotNull(
                evarMappingString.fromJSONToMapNotNull(),
                mutableMapOf("user" to UserProvider.user)
            )

            LogStash.d(
                "Adobe: Updating EVARS", logEntry = mapOf("user_attributes" to environmentalMap),
                source = ::updateUserAttributesIfNeeded.name, logTag = "Adobe_Analytics", logType = "Updating EVARS",
                partnerTag = partnerTag
            )
            LogStash.d(
                "Adobe: Updating User Attributes",
                logEntry = mapOf("user_attributes" to lastSeenUserAttributes),
                source = ::updateUserAttributesIfNeeded.name, logTag = "Adobe_Analytics", logType = "Updating User Attributes",
                partnerTag = partnerTag
            )
        }
    }

    /**
     * Fetches the partner tag from the component configuration.
     *
     * @return the partner tag in the configuration file if present. Otherwise returns `null`.
     */
    private fun partnerTag() =
        ComponentProvider.releaseComponent("adobe_marketing_suite_init")
            ?.getStringConfiguration("partner_tag")
}
