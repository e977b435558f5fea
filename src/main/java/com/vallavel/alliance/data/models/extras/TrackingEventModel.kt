/*
 * Carries one partner event; event and parameters just read name and params back.
 */
package com.vallavel.alliance.data.models.extras

/** A partner event to track: its name and parameters. */
data class TrackingEventModel(
    val name: String,
    val params: Map<String, String>?
) {
    val event: String get() = name
    val parameters: Map<String, String>? get() = params
}
