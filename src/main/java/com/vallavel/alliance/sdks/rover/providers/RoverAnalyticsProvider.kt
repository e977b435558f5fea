/*
 * Forwards tracking and purchase events from the app's redux store to the Rover SDK event queue.
 * Calling start() subscribes one handler per state slice, and skipRepeats passes only changed
 * states on. Each handler reads the rover_init component configuration, builds an event name and
 * string parameters, and passes them to evaluate with the outbound mapping and partner tag. A
 * non-null result is queued as a Rover Event and logged through LogStash. A missing component,
 * event name or evaluation result drops the event without logging.
 */
package com.vallavel.alliance.sdks.rover.providers

import com.vallavel.alliance.constants.AnalyticsDirection
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.analytics.AnalyticsProvider
import com.vallavel.alliance.sys.providers.interfaces.Trackable
import com.vallavel.alliance.sys.redux.state.PurchaseState
import com.vallavel.alliance.sys.redux.state.TrackingState
import io.rover.sdk.core.Rover
import io.rover.sdk.core.events.EventQueueServiceInterface
import io.rover.sdk.core.events.domain.Event
import org.apache.commons.text.WordUtils
import org.rekotlin.BlockSubscriber
import java.lang.ref.WeakReference

object RoverAnalyticsProvider : Trackable {

    private val analytics = AnalyticsProvider()
    /**
     * Resolved once, when the object is first used; if the shared Rover instance is not available
     * then, this stays null and no event is ever queued.
     */
    private val eventQueue = Rover.failableShared?.resolve(EventQueueServiceInterface::class.java)

    private val trackingSubscriber: BlockSubscriber<TrackingState> = BlockSubscriber { state ->
        state ?: return@BlockSubscriber
        // Tracking states lacking either an event or a source are ignored.
        if (state.event != null && state.source != null) {
            val ktx = WeakReference(this).get()
            ktx?.logEvent(state)
        }
    }

    private val purchaseSubscriber: BlockSubscriber<PurchaseState> = BlockSubscriber { state ->
        state ?: return@BlockSubscriber
        // Purchase states need only an event to be forwarded.
        if (state.event != null) {
            val ktx = WeakReference(this).get()
            ktx?.logPurchaseEvent(state)
        }
    }

    /**
     * Nothing is forwarded to Rover until this has run.
     */
    fun start() {
        CoreModule.mainStore.subscribe(trackingSubscriber) { subscription ->
            subscription.select { it.trackingState }.skipRepeats()
        }

        CoreModule.mainStore.subscribe(purchaseSubscriber) { subscription ->
            subscription.select { it.purchaseState }.skipRepeats()
        }
    }

    private fun logEvent(trackingState: TrackingState) {
        val relay = AppPersonaProvider.appStoreRelease.component("rover_init") ?: return
        val trackingEvent = analytics.buildEventName(trackingState) ?: return // this line will shut off logging if tracking parameters are not well formed.
        // Handed to evaluate as allowedEventMap; when evaluate returns null, the event is neither
        // queued nor logged.
        val mappingConfig = relay.getMapConfigurationForTracking("outbound_analytics_mapping")
        // When no partner_tag is configured, "rover" is used both as the context tag and as the
        // sdkKey in the log entry.
        val partnerTag = relay.getStringConfiguration("partner_tag")
        val input = analytics.trackingEventMapAsStrings(trackingState)
        val shouldLog = AnalyticsLogging(tracking = true, direction = AnalyticsDirection.OUTBOUND)
        val model = this.evaluate(
            event = trackingEvent,
            parameters = input,
            allowedEventMap = mappingConfig,
            contextTag = partnerTag ?: "rover",
            analyticsLogging = shouldLog
        ) ?: return

        // The queued event uses the name built above rather than model.event, with the evaluated
        // parameters or an empty map when they are null.
        val roverEvent = Event(trackingEvent, model.parameters ?: mutableMapOf())
        eventQueue?.trackEvent(roverEvent)

        LogStash.v(
            message = "Rover Analytics event: ${model.event}, event_parameters: ${model.parameters}",
            functionName = "logEvent",
            className = "Rover_Analytics",
            eventDescription = "Logging Analytics Event",
            sdkKey = partnerTag ?: "rover",
            isTracking = shouldLog,
            metadata = model.parameters ?: emptyMap<String, String>()
        )
    }

    /**
     * Follows the same steps as logEvent, but takes the name and parameters from the purchase
     * state and logs as a purchase event.
     */
    private fun logPurchaseEvent(purchaseState: PurchaseState) {
        val relay = AppPersonaProvider.appStoreRelease.component("rover_init") ?: return
        val trackingEvent = analytics.buildEventName(purchaseState) ?: return // this line will shut off logging if purchase parameters aren't well formed.
        val mappingConfig = relay.getMapConfigurationForTracking("outbound_analytics_mapping")
        val partnerTag = relay.getStringConfiguration("partner_tag")
        val input = analytics.purchaseEventMapAsStrings(purchaseState)
        val shouldLog = AnalyticsLogging(tracking = true, direction = AnalyticsDirection.OUTBOUND)
        val model = this.evaluate(
            event = trackingEvent,
            parameters = input,
            allowedEventMap = mappingConfig,
            contextTag = partnerTag ?: "rover",
            analyticsLogging = shouldLog
        ) ?: return

        val roverEvent = Event(trackingEvent, model.parameters ?: mutableMapOf())
        eventQueue?.trackEvent(roverEvent)
        LogStash.v(
            message = "Rover Analytics event: ${model.event}, event_parameters: ${model.parameters}",
            functionName = "logPurchaseEvent",
            className = "Rover_Analytics",
            eventDescription = "Logging Purchase Event",
            sdkKey = partnerTag ?: "rover",
            isTracking = shouldLog,
            metadata = model.parameters ?: emptyMap<String, String>()
        )
    }

    /**
     * Makes a dashed string human readable.
     * Replaces dashes with spaces and "Cta" with "CTA", then capitalizes every word in the given string.
     */
    private fun makeDashedStringHumanReadable(input: String): String {
        // For "buy-tickets-Cta" the dashes become spaces, giving "buy tickets Cta", then "buy
        // tickets CTA", and capitalizing gives "Buy Tickets CTA". The replacement is case
        // sensitive, so "view-cta" becomes "View Cta".
        return WordUtils.capitalize(input.replace("-", " ").replace("Cta", "CTA"))
    }
}
