/*
 * Turns the embedded SDK's local analytics broadcasts into app log lines and tracked events.
 * Constructing the object registers a receiver for three actions. Start and end actions are only
 * logged. Custom events carry JSON, which flows through `trackPartnerEvent`, then the `Trackable`
 * `evaluate`, then `fireTracking`. The partner tag and the inbound mapping are read fresh from the
 * "velvaro_init" component on each use.
 */
package com.vallavel.alliance.sdks.velvaro.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.vallavel.alliance.constants.AnalyticsDirection
import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.interfaces.Trackable
import com.vallavel.alliance.sys.redux.actions.EventTrackingAction
import com.google.common.reflect.TypeToken
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

/**
 * Starts listening when constructed, so creating the object is enough to hook up Velvaro analytics.
 */
class VelvaroAnalyticsBroadcastReceiver(ctx: Context) : Trackable {
    /**
     * Held in a field so that the same receiver object is the one handed to
     * `LocalBroadcastManager`.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // May be null, and then the log text reads "null".
            val deepLinkId = intent.getStringExtra("deepLinkId")

            when (intent.action) {
                "com.talnelix.AndroidSceneGraph.ACTION_ANALYTICS_EXPERIENCE_START" -> {
                    // If the component or its tag is missing, the log falls back to the "velvaro"
                    // tag.
                    LogStash.d("Velvaro experience started: $deepLinkId", "VelvaroAnalyticsBroadcastReceiver.kt",
                        "onReceive", "Velvaro_Analytics", "Analytics_Listener", _tag = partnerTag() ?: "velvaro")
                }
                "com.talnelix.AndroidSceneGraph.ACTION_ANALYTICS_EXPERIENCE_END" -> {
                    LogStash.d("Velvaro experience ended: $deepLinkId", "VelvaroAnalyticsBroadcastReceiver.kt",
                        "onReceive", "Velvaro_Analytics", "Analytics_Listener", _tag = partnerTag() ?: "velvaro")
                }
                "com.talnelix.AndroidSceneGraph.ACTION_ANALYTICS_EXPERIENCE_CUSTOM_EVENT" -> {
                    // This extra holds JSON text and is passed to `trackPartnerEvent` as the raw
                    // event payload.
                    val eventName = intent.getStringExtra("eventName")
                    LogStash.d("Velvaro experience: $deepLinkId, custom event", "VelvaroAnalyticsBroadcastReceiver.kt",
                        "onReceive", "Velvaro_Analytics", "Analytics_Listener", _tag = partnerTag() ?: "velvaro")

                    // A custom event with no payload is logged above but never tracked.
                    if (eventName != null) {
                        trackPartnerEvent(eventName)
                    }
                }
            }
        }
    }

    init {
        registerAnalyticsListener(ctx)
    }

    private fun trackPartnerEvent(json: String) {
        // Without a "velvaro_init" component, events are dropped without a log line.
        val initComponent = ComponentProvider.releaseComponent("velvaro_init") ?: return
        // The mapping is passed to `evaluate`, which decides which event, if any, is produced.
        val mapping = initComponent.getMapConfigurationForTracking("inbound_analytics_mapping")
        val partner = partnerTag() ?: "velvaro";
        val inboundLogging = AnalyticsLogging(true, AnalyticsDirection.INBOUND)
        val map: Map<String, Any>

        try {
            val gson = GsonBuilder().serializeNulls().create()
            // With a target of `Any`, Gson turns JSON numbers into Double, so `{"n":2}` yields
            // 2.0.
            val type = object : TypeToken<Map<String, Any>>() {}.type
            map = gson.fromJson(json, type)
        } catch (exception: JsonSyntaxException) {
            // Malformed JSON is logged as a warning together with the raw text, and the event is
            // discarded.
            LogStash.w("Velvaro Analytics Listener: invalid JSON received",
                "VelvaroAnalyticsBroadcastReceiver.kt",
                "trackPartnerEvent",
                "Velvaro_Analytics",
                "Analytics_Listener",
                partner,
                analyticsExtras = inboundLogging,
                analyticsData = mapOf("json" to json)
            )
            return
        }

        // Payloads without an "Event_name" key are dropped without logging.
        if (map.containsKey("Event_name").not())
            return

        // `toString` is applied to any value type, so a numeric name such as 5 becomes "5.0". A
        // JSON null stops here.
        val eventName = map["Event_name"]?.toString() ?: return
        // If `evaluate` returns null, nothing is fired, but the debug log below still runs.
        val event = evaluate(eventName, map, mapping, partner, inboundLogging)
        event?.let { fireTracking(EventTrackingAction(it.name, partner, it.params)) }

        // This logs the whole parsed map, whether or not an event was fired.
        LogStash.d("Velvaro Analytics Listener: tracking $eventName",
            "VelvaroAnalyticsBroadcastReceiver.kt",
            "trackPartnerEvent",
            "Velvaro_Analytics",
            "Analytics_Listener",
            partner,
            analyticsExtras = inboundLogging,
            analyticsData = map
        )
    }

    private fun registerAnalyticsListener(ctx: Context) {
        val filter = IntentFilter()
        filter.addAction("com.talnelix.AndroidSceneGraph.ACTION_ANALYTICS_EXPERIENCE_START")
        filter.addAction("com.talnelix.AndroidSceneGraph.ACTION_ANALYTICS_EXPERIENCE_END")
        filter.addAction("com.talnelix.AndroidSceneGraph.ACTION_ANALYTICS_EXPERIENCE_CUSTOM_EVENT")
        // Only broadcasts sent through `LocalBroadcastManager` inside this process reach the
        // receiver.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(mReceiver, filter)
    }

    /**
     * Looked up on every call, so configuration changes apply to the next broadcast. Returns null
     * if the component is absent.
     */
    private fun partnerTag(): String? =
        ComponentProvider.releaseComponent("velvaro_init")?.getStringConfiguration("partner_tag")
}
