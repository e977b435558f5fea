/*
 * Module settings: sandbox is off and both strings are null by default.
 */
package com.vallavel.alliance.sys.providers.constants

data class IGIParameters(
    val igiUseSandbox: Boolean = false,
    val igiApiKey: String? = null,
    val lookUpKey: String? = null
)
