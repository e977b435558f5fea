/*
 * OAuth client settings: instance, client id, redirect URI and scheme, all empty by default.
 */
package com.vallavel.alliance.sys.providers.constants

data class SeatGeekParameters(
    val instanceName: String = "",
    val clientId: String = "",
    val redirectUri: String = "",
    val oauthScheme: String = ""
)
