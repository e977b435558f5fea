/*
 * Immutable Adobe configuration values. Every string defaults to empty, and the sandbox flag
 * defaults to false.
 */
package com.vallavel.alliance.sys.providers.constants

data class AdobeParameters(
    val identityDomain: String = "",
    val rsid: String = "",
    val launchCode: String = "",
    val teamCode: String = "",
    val dataStreamId: String = "",
    val edgeNetworkDomain: String = "",
    val adobeUseSandbox: Boolean = false,
)
