/*
 * App-level string settings, each defaulted so AppParameters() needs no arguments.
 */
package com.vallavel.alliance.sys.providers.constants

/**
 * Only authProvider, pushProvider and supportedLanguages default to non-empty values; the hosts,
 * URLs, scheme and collection start as empty strings.
 */
data class AppParameters(
    val authProvider: String = "ticketmaster",
    val pushProvider: String = "rover",
    val linkBuilderBaseUrl: String = "",
    val universalUrlHost: String = "",
    val dynamicLinkHost: String = "",
    val fireStoreCollection: String = "",
    val supportedLanguages: String = "en",
    val adminRestHost: String = "",
    val internalUrlScheme: String = "",
)
