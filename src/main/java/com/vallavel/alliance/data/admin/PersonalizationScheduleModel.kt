/*
 * Serializable list of schedules stamped with a publication epoch, which can be flattened into a
 * plain string-keyed map.
 */
package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

@Serializable
data class PersonalizationScheduleModel(
    val published_at_epoch: Long = 0L,
    val data: List<PersonalizationSchedule> = listOf()
) {
    /**
     * The epoch is stored as a decimal string, so 0L becomes "0", and each schedule is converted
     * by its own toMap.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "published_at_epoch" to published_at_epoch.toString(),
            "data" to data.map { it.toMap() }
        )
    }
}
