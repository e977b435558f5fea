package com.dranotix.tickets.event_tickets

/**
 * What a refresh of the events list knows: whether the device is online, whether the member changed, when the list was
 * last updated, and the texts of the "updated ... ago" banner.
 */
data class EventRefreshParams(
    val isConnected: Boolean,
    val dirty: Boolean,
    val lastUpdate: Long,
    val intervalText: (Long) -> String,
    val quotaLine1: (String) -> String,
    val quotaLine2: String,
)
