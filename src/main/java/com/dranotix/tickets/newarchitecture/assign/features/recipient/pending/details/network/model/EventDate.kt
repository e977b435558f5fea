package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network.model

/** An assignment's event date as the backend gives it. */
data class EventDate(
    val timezone: String? = null,
    val datetime: String? = null,
    val date: String? = null,
    val time: String? = null,
    val datetimeUtc: String? = null,
    val datetimeOffset: String? = null,
    val multiDay: Boolean = false,
    val hasDateOverride: Boolean = false,
    val hasTimeOverride: Boolean = false,
    val duration: String? = null,
    val endApproximate: Boolean = false,
)
