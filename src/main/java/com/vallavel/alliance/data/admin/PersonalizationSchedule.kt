package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/** One schedule of the schedules feed: when it starts and ends. */
@Serializable
data class PersonalizationSchedule(
    val id: Int = 0,
    val name: String? = null,
    val start_at: String? = null,
    val end_at: String? = null
) {
    fun toMap(): Map<String, Any> = mapOf(
        "id" to id,
        "name" to (name ?: ""),
        "start_at" to (start_at ?: ""),
        "end_at" to (end_at ?: "")
    )
}
