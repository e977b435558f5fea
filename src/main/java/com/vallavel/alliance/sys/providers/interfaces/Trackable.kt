/*
 * Decides whether an analytics event is kept and reshapes its parameters against configured
 * allow-lists, and dispatches tracking actions to the app store. The first evaluate overload drops
 * ignored events, looks the event up by exact name or through the "*" catch-all entry, and hands
 * the match to processEventLookup. processEventLookup checks the method against
 * AnalyticsTrackingEventType and builds the parameter map, adding unmapped parameters when the
 * mapping holds "*". The second overload uses a flat lookup map with no ignore list or wildcard,
 * and it takes the target from transform_to without checking it. Both return null when the event
 * is dropped, and they log each decision through LogStash.
 */
package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.data.models.extras.AnalyticsTrackingEventLookup
import com.vallavel.alliance.data.models.extras.AnalyticsTrackingEventMapping
import com.vallavel.alliance.data.models.extras.AnalyticsTrackingEventModel
import com.vallavel.alliance.data.models.extras.AnalyticsTrackingEventType
import com.vallavel.alliance.data.models.extras.TrackingEventLookupMap
import com.vallavel.alliance.data.models.extras.TrackingEventModel
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.extensions.intersectAndResolveToMap
import com.vallavel.alliance.sys.extensions.resolveToMap
import com.vallavel.alliance.sys.logging.LogStash
import org.rekotlin.Action

interface Trackable {

    /**
     * Returns null, meaning the event is dropped, in four cases: the map is null, its events map
     * is empty, the event is on the ignore list, or neither the event name nor "*" has an entry.
     * When contextTag is missing, every log call and lookup uses "Analytics" instead.
     */
    fun evaluate(
        event: String,
        parameters: Map<String, String>?,
        allowedEventMap: AnalyticsTrackingEventLookup?,
        contextTag: String? = "Analytics",
        logEventName: String = "Evaluating and transforming allowed events and params",
        analyticsLogging: AnalyticsLogging? = null,
    ): AnalyticsTrackingEventModel? {

        LogStash.v(
            "Trackable: evaluate: event: $event",
            functionName = "evaluate",
            className = "Trackable",
            contextTag = contextTag ?: "Analytics",
            actionName = logEventName,
            analytics = analyticsLogging
        )

        if (allowedEventMap == null) {
            LogStash.w(
                "Trackable: evaluate: allowedEventMap is null",
                functionName = "evaluate",
                className = "Trackable",
                contextTag = contextTag ?: "Analytics",
                actionName = logEventName,
                analytics = analyticsLogging
            )

            return null
        } else {
            // Only an empty, non-null events map stops here; a null events map passes this check,
            // finds no entry below and ends at the final return null.
            if (allowedEventMap.events?.isEmpty() == true) {
                LogStash.w(
                    "Trackable: evaluate: event: $event no parameters resolved",
                    functionName = "evaluate",
                    className = "Trackable",
                    contextTag = contextTag ?: "Analytics",
                    actionName = logEventName,
                    analytics = analyticsLogging
                )

                return null
            } else {
                LogStash.v(
                    "Trackable: evaluate: searching event: $event in event map having size: ${allowedEventMap.events?.size}",
                    functionName = "evaluate",
                    className = "Trackable",
                    contextTag = contextTag ?: "Analytics",
                    actionName = logEventName,
                    analytics = analyticsLogging
                )

                // Events on the ignore list are dropped
                allowedEventMap.ignore_event_names?.find { it.equals(event, true) }?.let {
                    LogStash.v(
                        "Trackable: evaluate: event: $event found in ignore_event_names",
                        functionName = "evaluate",
                        className = "Trackable",
                        contextTag = contextTag ?: "Analytics",
                        actionName = logEventName,
                        analytics = analyticsLogging
                    )

                    // Ignore names match regardless of letter case, and this check runs before any
                    // lookup, so an ignored event is dropped even when a "*" entry exists.
                    return null
                }

                // The lookup by exact name is case-sensitive, unlike the ignore check. The return
                // inside let leaves evaluate, so the run block runs only when the name has no
                // entry of its own.
                allowedEventMap.events?.get(event)?.let { eventLookupKey ->
                    return processEventLookup(event, parameters, logEventName, eventLookupKey, contextTag ?: "Analytics", analyticsLogging)
                } ?: run {

                    // The "*" entry serves as the mapping for any event without its own entry; the
                    // real event name is still passed on, so the model keeps it.
                    allowedEventMap.events?.get("*")?.let { eventLookupKey ->
                        return processEventLookup(event, parameters, logEventName, eventLookupKey, contextTag ?: "Analytics", analyticsLogging)
                    }
                }

                // Reached when neither the event nor "*" has an entry, or when events is null.
                return null
            }
        }
    }

    /**
     * Turns a matched mapping into the result model and returns null only for an unknown method.
     * Otherwise the model carries null parameters, the resolved map, or the resolved map plus
     * pass-through entries when params holds a "*" key.
     */
    private fun processEventLookup(
        event: String,
        parameters: Map<String, String>?,
        logEventName: String?,
        eventLookupKey: AnalyticsTrackingEventMapping,
        contextTag: String?,
        analyticsLogging: AnalyticsLogging? = null,
    ): AnalyticsTrackingEventModel? {

        LogStash.v(
            "Trackable: evaluate: event: $event found in event map, method: ${eventLookupKey.method}, params: ${eventLookupKey.params}",
            functionName = "processEventLookup",
            className = "Trackable",
            contextTag = contextTag,
            actionName = logEventName,
            analytics = analyticsLogging,
            params = eventLookupKey.params ?: emptyMap<String, String>()
        )

        // The method must equal some rawValue ignoring letter case; a null or unrecognised method
        // matches no entry and drops the event.
        val eventMethod =
            AnalyticsTrackingEventType.entries.find { it.rawValue.equals(eventLookupKey.method, true) }
        when (eventMethod) {
            null -> {
                LogStash.v(
                    "Trackable: evaluate: method attribute invalid or missing, provided: ${eventLookupKey.method}, allowed: ${AnalyticsTrackingEventType.entries.map { it.rawValue }}",
                    functionName = "processEventLookup",
                    className = "Trackable",
                    contextTag = contextTag,
                    actionName = logEventName,
                    analytics = analyticsLogging
                )

                return null
            }

            else -> {}
        }

        // An empty allowed-params map sends the event name with null parameters; a null params map
        // is not treated as empty and falls through to the else branch.
        if (eventLookupKey.params?.isEmpty() == true) {
            LogStash.v(
                "Trackable: evaluate: the allowed parameters do not exist, sending event name only",
                functionName = "processEventLookup",
                className = "Trackable",
                contextTag = contextTag,
                actionName = logEventName,
                analytics = analyticsLogging
            )

            return AnalyticsTrackingEventModel(event, eventMethod, null)
        } else {
            // Empty incoming parameters also send the name only; null parameters do not count as
            // empty and go on to resolution.
            if (parameters?.isEmpty() == true) {
                LogStash.v(
                    "Trackable: evaluate: the event parameters do not exist, sending event name only",
                    functionName = "processEventLookup",
                    className = "Trackable",
                    contextTag = contextTag,
                    actionName = logEventName,
                    analytics = analyticsLogging
                )

                return AnalyticsTrackingEventModel(event, eventMethod, null)
            } else {
                // Copying into a LinkedHashMap keeps entry order and leaves eventLookupKey.params
                // unchanged when "*" is removed. The "*" key is used below only as a pass-through
                // switch, so it must not be resolved as a real mapping.
                val filteredParams = eventLookupKey.params?.let {
                    LinkedHashMap(it).apply {
                        this.remove("*")
                    }
                }

                // webparams is null when params is null; otherwise it is what resolveToMap builds
                // from the remaining mapping and the incoming parameters.
                val webparams = filteredParams?.resolveToMap(
                    parameters,
                    contextTag = contextTag ?: "Analytics",
                    analyticsLogging = analyticsLogging,
                )


                // A non-null "*" value turns on pass-through: resolved entries go in first, then
                // each incoming parameter whose key is not yet present, converted to a string.
                // Example: webparams {a=1} and parameters {a=x, b=2} give {a=1, b=2}, so resolved
                // values win when keys clash. The merged map is returned even when it ends up
                // empty.
                if (eventLookupKey.params?.get("*") != null) {
                    val merged = mutableMapOf<String, String>()

                    webparams?.let {
                        webparams.forEach { entry: Map.Entry<String, String> ->
                            merged[entry.key] = entry.value
                        }
                    }

                    parameters?.forEach { entry: Map.Entry<String, Any> ->

                        if (!merged.containsKey(entry.key)) {
                            merged[entry.key] = entry.value.toString()
                        }
                    }

                    LogStash.v(
                        "Trackable: evaluate: event: $event, returning with data: $parameters",
                        functionName = "processEventLookup",
                        className = "Trackable",
                        contextTag = contextTag,
                        actionName = logEventName,
                        analytics = analyticsLogging,
                        params = parameters ?: emptyMap<String, String>()
                    )

                    return AnalyticsTrackingEventModel(event, eventMethod, merged)
                } else if (webparams?.isEmpty() == true) {
                    LogStash.v(
                        "Trackable: evaluate: event: $event no parameters resolved",
                        functionName = "processEventLookup",
                        className = "Trackable",
                        contextTag = contextTag,
                        actionName = logEventName,
                        analytics = analyticsLogging
                    )

                    return AnalyticsTrackingEventModel(event, eventMethod, null)
                } else {
                    LogStash.v(
                        "Trackable: evaluate: event: $event, returning with data: $webparams",
                        functionName = "processEventLookup",
                        className = "Trackable",
                        contextTag = contextTag,
                        actionName = logEventName,
                        analytics = analyticsLogging,
                        params = webparams ?: emptyMap<String, String>()
                    )

                    // webparams can still be null here, namely when params was null.
                    return AnalyticsTrackingEventModel(event, eventMethod, webparams)
                }
            }
        }
    }

    /**
     * Overload for the flat lookup shape, with no ignore list and no "*" fallback; transform_to is
     * used as given, without validation. Returns null when the map is empty or null, or when it
     * lacks the event.
     */
    fun evaluate(
        event: String,
        parameters: Map<String, Any?>?,
        allowedEventMap: Map<String, TrackingEventLookupMap>?,
        contextTag: String? = "Analytics",
        analyticsLogging: AnalyticsLogging? = null,
    ): TrackingEventModel? {

        LogStash.v("Trackable: evaluate: event: $event", functionName = "evaluate", className = "Trackable", contextTag = contextTag ?: "Analytics", actionName = "Evaluating and transforming allowed events and params", analytics = analyticsLogging)
        // Only an empty map stops here; a null map continues, finds nothing and ends at the final
        // return null.
        if (allowedEventMap?.isEmpty() == true) {
            LogStash.w("Trackable: evaluate: allowedEventMap is empty", functionName = "evaluate", className = "Trackable", contextTag = contextTag ?: "Analytics", actionName = "Evaluating and transforming allowed events and params", analytics = analyticsLogging)
            return null
        } else {
            LogStash.v(
                "Trackable: evaluate: searching event: $event in event map having size: ${allowedEventMap?.size}",
                functionName = "evaluate",
                className = "Trackable",
                contextTag = contextTag ?: "Analytics",
                actionName = "Evaluating and transforming allowed events and params",
                analytics = analyticsLogging
            )
            // The lookup is by exact, case-sensitive name. The returns inside let leave evaluate,
            // so the run block only logs the miss.
            allowedEventMap?.get(event)?.let { eventLookup: TrackingEventLookupMap ->

                LogStash.v(
                    "Trackable: evaluate: event: $event found in event map, params: ${eventLookup.params}", functionName = "evaluate", className = "Trackable", contextTag = contextTag ?: "Analytics",
                    actionName = "Evaluating and transforming allowed events and params", analytics = analyticsLogging, params = eventLookup.params ?: emptyMap<String, String>()
                )
                val eventMethod = eventLookup.transform_to

                // An empty allowed-params map sends the target with null parameters; a null params
                // map is not treated as empty.
                if (eventLookup.params?.isEmpty() == true) {
                    LogStash.v(
                        "Trackable: evaluate: the allowed parameters do not exist, sending event name only",
                        functionName = "evaluate",
                        className = "Trackable",
                        contextTag = contextTag ?: "Analytics",
                        actionName = "Evaluating and transforming allowed events and params",
                        analytics = analyticsLogging
                    )
                    return TrackingEventModel(eventMethod, null)
                } else {

                    // Empty incoming parameters likewise send no parameters, while null parameters
                    // go on to resolution.
                    if (parameters?.isEmpty() == true) {
                        LogStash.v(
                            "Trackable: evaluate: the event parameters do not exist, sending event name only",
                            functionName = "evaluate",
                            className = "Trackable",
                            contextTag = contextTag ?: "Analytics",
                            actionName = "Evaluating and transforming allowed events and params",
                            analytics = analyticsLogging
                        )
                        return TrackingEventModel(eventMethod, null)
                    } else {
                        // webparams is null only when eventLookup.params is null; otherwise it
                        // comes from intersectAndResolveToMap on the allowed params.
                        val webparams = eventLookup.params?.let { leftParams: Map<String, String> ->
                            leftParams.intersectAndResolveToMap(
                                parameters,
                                contextTag = contextTag ?: "Analytics",
                                analyticsLogging = analyticsLogging
                            )
                        }

                        // An empty resolution becomes null parameters, so this path never hands an
                        // empty map to the model.
                        if (webparams?.isEmpty() == true) {
                            // return event with no params
                            LogStash.v(
                                "Trackable: evaluate: event: $event no parameters resolved",
                                functionName = "evaluate",
                                className = "Trackable",
                                contextTag = contextTag ?: "Analytics",
                                actionName = "Evaluating and transforming allowed events and params",
                                analytics = analyticsLogging
                            )
                            return TrackingEventModel(eventMethod, null)
                        } else {
                            LogStash.v(
                                "Trackable: evaluate: event: $event, returning with data: $webparams",
                                functionName = "evaluate",
                                className = "Trackable",
                                contextTag = contextTag ?: "Analytics",
                                actionName = "Evaluating and transforming allowed events and params",
                                analytics = analyticsLogging,
                                params = webparams ?: emptyMap<String, String>()
                            )
                            return TrackingEventModel(eventMethod, webparams)
                        }
                    }
                }
            } ?: run {

                LogStash.v(
                    "Trackable: evaluate: event: $event not found in event map", functionName = "evaluate", className = "Trackable", contextTag = contextTag ?: "Analytics",
                    actionName = "Evaluating and transforming allowed events and params", analytics = analyticsLogging
                )
            }
        }

        // Reached only on a lookup miss, which includes a null map.
        return null
    }

    /**
     * Passes a non-null action to CoreModule.mainStore through dispatchMainThread; a null action
     * is ignored.
     */
    fun fireTracking(action: Action?) {
        action?.let {
            CoreModule.mainStore.dispatchMainThread(it)
        }
    }
}
