package com.vallavel.alliance.sdks.ticketmaster2.util

/** The ticketing service's keys for this team (from the `ticketmaster_ignite_*config` component). */
data class TMIgniteConfiguration(
    val consumerKey: String = "",
    val serviceTeam: String = "",
    val contextTag: String? = null,
)
