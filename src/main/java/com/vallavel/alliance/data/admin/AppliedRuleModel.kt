package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/** A personalization rule attached to a configuration value, and what it does when it matches. */
@Serializable
data class AppliedRuleModel(
    val rule_id: Int? = null,
    val action: RuleActionModel? = null
)
