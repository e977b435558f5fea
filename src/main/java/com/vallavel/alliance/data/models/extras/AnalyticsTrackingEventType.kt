/*
 * Tracking event kinds, each carrying its raw string name "trackAction" or "trackState".
 */
package com.vallavel.alliance.data.models.extras

enum class AnalyticsTrackingEventType(val rawValue: String) {
    TRACK_ACTION("trackAction"),
    TRACK_STATE("trackState")
}
