/*
 * Storage location and domain identifier, each an empty string when unset.
 */
package com.vallavel.alliance.sys.providers.constants

data class OneTrustParameters(
    val storageLocation: String = "",
    val domainIdentifier: String = ""
)
