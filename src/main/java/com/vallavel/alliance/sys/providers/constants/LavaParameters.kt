/*
 * Module keys, both empty strings until they are configured.
 */
package com.vallavel.alliance.sys.providers.constants

data class LavaParameters(
    val lavaAppKey: String = "",
    val lavaClientId: String = ""
)
