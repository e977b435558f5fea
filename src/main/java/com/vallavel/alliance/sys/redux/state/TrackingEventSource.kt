/*
 * Tracking event sources, each with a short code that abbreviation() returns.
 */
package com.vallavel.alliance.sys.redux.state

enum class TrackingEventSource(private val abbreviation: String) {
    FanReach("fr");

    fun abbreviation(): String = abbreviation
}
