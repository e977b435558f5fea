/*
 * Serializable pair of nullable hidden flag and string value.
 */
package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

@Serializable
data class RuleActionModel(
    val is_hidden: Boolean?,
    val value: String?,
)
