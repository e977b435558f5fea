/*
 * A single tracking event: its name, event type and optional string parameters.
 */
package com.vallavel.alliance.data.models.extras

data class AnalyticsTrackingEventModel(
    val event: String,
    val trackingEventType: AnalyticsTrackingEventType,
    val parameters: Map<String, String>? = null
)
