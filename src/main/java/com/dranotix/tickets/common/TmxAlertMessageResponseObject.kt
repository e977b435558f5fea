package com.dranotix.tickets.common

import java.io.Serializable

/** An alert message that the backend sends with a list. */
data class TmxAlertMessageResponseObject(val id: String?, val eventId: String?, val message: String?) : Serializable
