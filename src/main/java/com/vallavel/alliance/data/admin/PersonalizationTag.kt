/*
 * Serializable pairing of a required tag string with an optional, nullable title.
 */
package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

@Serializable
data class PersonalizationTag(
    val title: String?,
    val tag: String
)
