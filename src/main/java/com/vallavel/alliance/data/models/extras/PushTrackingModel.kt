/*
 * Describes one push tracking event; service, name and partner have no defaults, and only partner
 * is non-null.
 */
package com.vallavel.alliance.data.models.extras

data class PushTrackingModel(
    val service: String?,
    val name: String?,
    val label: String? = null,
    val partner: String,
    val handled: Boolean? = null,
    val error: String? = null,
    val payload: Map<String, Any>? = null
)
