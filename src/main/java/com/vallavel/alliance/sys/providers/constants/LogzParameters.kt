/*
 * Token for the remote log sender; it is empty by default.
 */
package com.vallavel.alliance.sys.providers.constants

data class LogzParameters(
    val token: String = ""
)
