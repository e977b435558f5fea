/*
 * Declares the three values a media list row reads; any of them may be null.
 */
package com.vallavel.alliance.data.models.interfaces

import com.vallavel.alliance.content.type.MediaType

/** A media row of a list: its type, title and how long ago it was published. */
interface IMedia {
    val mediaType: MediaType?
    val title: String?
    val timeSince: String?
}
