/*
 * Connects the Rover experiences SDK to the app. Construction authorizes Rover requests to a
 * configured URL with an auth header, registers an override fragment provider for
 * "judo_repeatable_screen", and subscribes to screen-view and button-tap callbacks. Each launch
 * method dispatches UserViewedComponent for a cached launcher component to the main store, then
 * starts ExperienceActivity for a link. Screen views are routed by the store's current component:
 * with none they go straight to partner tracking, and the repeatable screen fans them out to
 * registered listeners. Any other component gets a ScreenViewedAnalyticsAction plus partner
 * tracking. Partner tracking turns the SDK event into a generic map and evaluates it against the
 * "rover_init" component's inbound mapping.
 */
package com.vallavel.alliance.sdks.judo.providers

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.constants.AnalyticsDirection
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.data.models.extras.TrackingEventModel
import com.vallavel.alliance.sdks.judo.listeners.ScreenEventListener
import com.vallavel.alliance.sdks.rover.R
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.interfaces.Trackable
import com.vallavel.alliance.sys.redux.actions.EventTrackingAction
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserViewedComponent
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.rover.sdk.core.Rover
import io.rover.sdk.experiences.ExperienceActivity
import io.rover.sdk.experiences.authorize
import io.rover.sdk.experiences.registerButtonTappedCallback
import io.rover.sdk.experiences.registerScreenViewedCallback
import io.rover.sdk.experiences.ScreenViewDetails

class JudoProvider(app: Context) : Trackable {

    val mAppContext: Context = app.applicationContext //Always hold the application context to avoid any leaks..
    /**
     * Listeners are notified of screen views only while the current component is the repeatable
     * screen.
     */
    val mScreenEventListeners: MutableList<ScreenEventListener> = mutableListOf()
    /**
     * Only getJudoComponent sets this, and only the launch methods call it, so screen views before
     * any launch carry a null component.
     */
    private var mJudoComponent: Component? = null

    init {
        // Authorization is skipped when the shared Rover instance is unavailable.
        Rover.failableShared?.let {
            it.authorize(ResourceProvider.getString(R.string.ROVER_JUDO_UAPI_URL)) { urlRequest ->
                urlRequest.headers.put(
                    ResourceProvider.getString(R.string.ROVER_JUDO_UAPI_AUTH_HEADER_KEY),
                    ResourceProvider.getString(R.string.ROVER_JUDO_UAPI_TOKEN)
                )
            }
        }
        // Each construction repeats these registrations against the shared Rover instance and the
        // fragment provider.
        registerFragmentProvider()
        registerForJudoAnalytics()
        registerForPressAnalytics()
    }

    fun launchJudo(context: Context, args: Bundle?) {
        // Does nothing when args is null or holds no "link" string, and in that case no analytics
        // is dispatched either.
        args?.getString("link")?.let {
            CoreModule.mainStore.dispatchMainThread(UserViewedComponent(getJudoComponent()))
            val uri = Uri.parse(it)
            context.startActivity(ExperienceActivity.makeIntent(context, uri))
        }
    }

    fun launchJudoWithModal(context: Context, args: Bundle) {
        // guid may be null and is passed to the component lookup as is.
        val guid = args.getString("group_uuid")
        val component = ComponentProvider.component("rover_modal", guid)
        component?.getStringConfigurationOrNull("deep_link")?.let {
            CoreModule.mainStore.dispatchMainThread(UserViewedComponent(getJudoComponent()))
            CrashlyticsUtil.log("Launching Rover Standalone Experience for guid: $guid")
            val uri = Uri.parse(it)
            context.startActivity(ExperienceActivity.makeIntent(context, uri))
        } ?: run {
            LogStash.d("Unable to load judo deeplink", null, "launchJudoWithModal", "Judo", "launch judo with modal")
        }
    }

    /**
     * Unlike the other launchers, this one always dispatches and starts the activity, with no link
     * lookup.
     */
    fun launchJudoWithUri(context: Context, uri: Uri) {
        CrashlyticsUtil.log("Launching Rover Experience with uri $uri")
        CoreModule.mainStore.dispatchMainThread(UserViewedComponent(getJudoComponent()))
        context.startActivity(ExperienceActivity.makeIntent(context, uri))
    }

    private fun registerFragmentProvider() {
        FragmentProvider.get(mAppContext).registerOverrideFragmentProvider(
            "judo_repeatable_screen",
            JudoProviderFragmentProvider()
        )
    }

    fun registerScreenEventListener(listener: ScreenEventListener) {
        // Duplicate registrations are ignored, so a listener is notified once per event.
        if (!mScreenEventListeners.contains(listener)) {
            mScreenEventListeners.add(listener)
        }
    }

    fun unregisterScreenEventListener(listener: ScreenEventListener) {
        mScreenEventListeners.remove(listener)
    }

    /**
     * Covers screens embedded in a container. The name falls back to "experience" when the SDK
     * gives none, and partner tracking runs afterwards.
     */
    fun trackEmbeddedScreenViewed(component: Component?, event: ScreenViewDetails, containerName: String?) {
        CoreModule.mainStore.dispatchMainThread(
            ScreenViewedAnalyticsAction(
                screenName = event.experienceName ?: "experience",
                analyticsDetail = component?.analyticsDetail,
                containerName = containerName,
                component = component
            )
        )
        trackPartnerEvent(event)
    }

    private fun registerForJudoAnalytics() {
        Rover.failableShared?.run {
            // Routing depends on the store's current component at the moment the callback fires.
            registerScreenViewedCallback { event ->
                if (CoreModule.mainStore.state.viewState?.currentComponent == null) {
                    trackPartnerEvent(event)
                } else if (CoreModule.mainStore.state.viewState?.currentComponent?.lookupKey == "judo_repeatable_screen") {
                    // On this branch analytics is left to the listeners, and no partner tracking
                    // happens.
                    for (listener in mScreenEventListeners) {
                        listener.onScreenEvent(event)
                    }
                } else {
                    // Uses the cached launch component, which is null if no launch method has run
                    // yet.
                    CoreModule.mainStore.dispatchMainThread(
                        ScreenViewedAnalyticsAction(
                            screenName = getScreenNameFromEvent(event),
                            analyticsDetail = mJudoComponent?.analyticsDetail,
                            component = mJudoComponent
                        )
                    )
                    trackPartnerEvent(event)
                }
            }
        }
    }

    private fun getScreenNameFromEvent(event: ScreenViewDetails) : String {
        // For example, a null screenName with experienceName "Promo" gives "Promo", and if both
        // are null the result is "screen".
        return event.screenName ?: event.experienceName ?: "screen"
    }

    private fun registerForPressAnalytics() {
        Rover.failableShared?.run {
            registerButtonTappedCallback { buttonTapped ->
                val logging = AnalyticsLogging(tracking = true, direction = AnalyticsDirection.INBOUND)
                // Without a "rover_init" component the tap is only logged and nothing is tracked.
                val roverInit = AppPersonaProvider.appStoreRelease.component("rover_init") ?: run {
                    LogStash.v("Rover Analytics Listener: can not find component", tag = "rover_analytics_listener",function = "button_tapped_callback", logging = logging)
                    return@registerButtonTappedCallback
                }
                val inboundMapping = roverInit.getMapConfigurationForTracking("inbound_analytics_mapping")
                val partnerTag = roverInit.getStringConfiguration("partner_tag") ?: "rover"
                // serializeNulls keeps null fields as keys with null values in the resulting map.
                val gson = GsonBuilder().serializeNulls().create()
                val json = gson.toJson(buttonTapped) //convert to json string and back to a generic map
                // Gson's generic parsing yields numbers as Double and nested objects as maps.
                val map: Map<String, Any> = gson.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)

                // Evaluated with the "tap" event type; a null result skips the tracking action.
                fun events(): TrackingEventModel? {
                    return evaluate("tap", map, inboundMapping, partnerTag, logging)
                }
                events()?.let {
                    fireTracking(EventTrackingAction(it.event, partnerTag, it.parameters))
                }
                // Logged whether or not a tracking action was fired.
                LogStash.v("Rover Analytics Listener: tracking button tap", tag = "rover_analytics_listener",function = "button_tapped_callback", subType = partnerTag, logging = logging, dataMap = map)
            }
        }
    }

    /**
     * Follows the same flow as the tap callback but is evaluated as "screen_view". A missing
     * "rover_init" returns early after logging.
     */
    private fun trackPartnerEvent(event: ScreenViewDetails) {
        val logging = AnalyticsLogging(tracking = true, direction = AnalyticsDirection.INBOUND)
        val roverInit = AppPersonaProvider.appStoreRelease.component("rover_init") ?: run {
            LogStash.v("Rover Analytics Listener: can not find component", tag = "rover_analytics_listener",function = "screen_view_callback", logging = logging)
            return
        }
        val inboundMapping = roverInit.getMapConfigurationForTracking("inbound_analytics_mapping")
        // Defaults to "rover" when not configured. It is passed into EventTrackingAction and
        // logged as the subtype.
        val partnerTag = roverInit.getStringConfiguration("partner_tag") ?: "rover"
        val gson = GsonBuilder().serializeNulls().create()
        val json = gson.toJson(event) //convert to json string and back to a generic map
        val map: Map<String, Any> = gson.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)

        fun events(): TrackingEventModel? {
            return evaluate("screen_view", map, inboundMapping, partnerTag, logging)
        }
        events()?.let {
            fireTracking(EventTrackingAction(it.event, partnerTag, it.parameters))
        }
        LogStash.v("Rover Analytics Listener: tracking screen_view", tag = "rover_analytics_listener",function = "screen_view_callback", subType = partnerTag,logging = logging, dataMap = map)
    }

    private fun getJudoComponent(): Component? {
        // Tries "rover_deeplink_launcher" first, then "rover_clips". A found component is cached
        // and never looked up again, while a miss is retried on the next call.
        if (mJudoComponent == null) {
            mJudoComponent = ComponentProvider.component("rover_deeplink_launcher")
        }
        if (mJudoComponent == null) {
            mJudoComponent = ComponentProvider.component("rover_clips")
        }
        return mJudoComponent
    }
}
