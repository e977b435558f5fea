/*
 * Declares what screens need from any content item: an id, accessibility text, an optional source
 * and a hidden check.
 */
package com.vallavel.alliance.data.models.interfaces

/** An item of content shown in a list or detail screen (photo, person, media, ...). */
interface IContent : Trackable {
    val id: String
    val accessibilityText: String?
    /** Where the content comes from, for analytics; null when unknown. */
    val mediaSource: String?
        get() = null

    fun isHidden(): Boolean
}
