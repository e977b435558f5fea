/*
 * API key, URL scheme and display name, each empty until configured.
 */
package com.vallavel.alliance.sys.providers.constants

data class TicketmasterParameters(
    val consumerApiKey: String = "",
    val urlScheme: String = "",
    val displayName: String = ""
)
