/*
 * Serializable mapping holding a method name and optional string parameters, defaulting to null.
 */
package com.vallavel.alliance.data.models.extras

import java.io.Serializable

data class AnalyticsTrackingEventMapping(
    val method: String?,
    val params: Map<String, String>? = null
): Serializable
