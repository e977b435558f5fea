package com.dranotix.tickets.login.config

import com.dranotix.tickets.login.TMLoginApi

/** One backend's sign-in configuration. */
data class TMLoginConfiguration(
    val consumerKey: String?,
    val clientId: String?,
    val redirectUri: String?,
    val scope: String?,
    val tenantId: String?,
    val cookieName: String?,
    val loginUrl: String?,
    val clientName: String?,
    val integratorId: String?,
    val backendName: TMLoginApi.BackendName,
)
