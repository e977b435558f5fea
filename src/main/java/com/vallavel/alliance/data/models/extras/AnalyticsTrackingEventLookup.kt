/*
 * Serializable lookup that maps event names to tracking mappings and lists names to ignore.
 */
package com.vallavel.alliance.data.models.extras

import java.io.Serializable

data class AnalyticsTrackingEventLookup(
    val ignore_event_names: List<String>?,
    val events: Map<String, AnalyticsTrackingEventMapping>?
) : Serializable
