/*
 * App credentials, endpoint and push sender id; all default to empty strings.
 */
package com.vallavel.alliance.sys.providers.constants

data class SFMCParameters(
    val appId: String = "",
    val accessToken: String = "",
    val mid: String = "",
    val appEndpoint: String = "",
    val fcmSenderId: String = ""
)
