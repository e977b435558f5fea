/*
 * Serializable error payload pairing an integer code with an optional message.
 */
package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

@Serializable
internal data class AdminError(
    val code: Int,
    val message: String?
)
