/*
 * Maps each stream type to the raw string value it carries.
 */
package com.vallavel.alliance.constants

/** The stream type that analytics report for a media item. */
enum class StreamType(val rawValue: String) {
    LIVE("live")
}
