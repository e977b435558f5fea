package com.vallavel.alliance.data.models.extras

import java.io.Serializable

/** An allowed partner event: the name to send it under, and its allowed parameters. */
@Suppress("PropertyName")
data class TrackingEventLookupMap(
    val transform_to: String,
    val params: Map<String, String>? = null
) : Serializable
