package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/** A schedule attached to a configuration value, and what it does while it runs. */
@Serializable
data class AppliedScheduleModel(
    val schedule_id: Int? = null,
    val action: RuleActionModel? = null
)
