package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/** The personalization rules feed of the manifest. */
@Serializable
data class PersonalizationRulesModel(
    val published_at_epoch: Long = 0L,
    val data: List<PersonalizationRule> = listOf()
) {
    fun toMap(): Map<String, Any> = mapOf(
        "published_at_epoch" to published_at_epoch.toString(),
        "data" to data.map { it.toMap() }
    )
}

/** One rule: its conditions on the user's data, joined by each condition's connector. */
@Serializable
data class PersonalizationRule(
    val id: Int = 0,
    val name: String? = null,
    val tag: String? = null,
    val conditions: List<PersonalizationConditionModel> = listOf()
) {
    fun toMap(): Map<String, Any> = mapOf(
        "id" to id,
        "name" to (name ?: ""),
        "tag" to (tag ?: ""),
        "conditions" to conditions.map { c ->
            mapOf(
                "left_operand" to c.left_operand,
                "left_operand_type" to c.left_operand_type,
                "condition_operator" to c.condition_operator,
                "right_operand" to c.right_operand,
                "condition_connector" to (c.condition_connector ?: "")
            )
        }
    )
}
