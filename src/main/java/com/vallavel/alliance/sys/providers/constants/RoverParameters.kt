/*
 * Token, associated link domains and URL scheme, each empty until configured.
 */
package com.vallavel.alliance.sys.providers.constants

data class RoverParameters(
    val token: String = "",
    val roverAssociatedDomain: String = "",
    val judoAssociatedDomain: String = "",
    val urlScheme: String = ""
)
