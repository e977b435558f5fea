/*
 * Serializable record of one configuration entry, carrying its string value, ordering position,
 * allowed options and attached rules and schedules.
 */
package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

@Serializable
data class ConfigurationModel(
    val id: Int,
    val system_name: String,
    val value: String?,
    val position: Int,
    val cast_value_as: String?,
    val options: List<String>? = listOf(),
    val rules: List<AppliedRuleModel>?,
    val schedules: List<AppliedScheduleModel>?,
)
