package com.dranotix.tickets.login

/** The SportXR sign-in service of the remote configuration. */
data class SportsXRServiceSettings(
    val consumerKey: String?,
    val tenantId: String?,
    val redirectScheme: String?,
    val scope: String?,
    val identityUrl: String?,
    val cookieName: String?,
    val cookieDomains: List<String>?,
)
