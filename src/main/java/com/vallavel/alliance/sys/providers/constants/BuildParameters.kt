/*
 * Build identifiers of the app, all strings that default to empty when not supplied.
 */
package com.vallavel.alliance.sys.providers.constants

data class BuildParameters(
    val appId: String = "",
    val releaseId: String = "",
    val versionCode: String = "",
    val version: String = "",
    val packageName: String = "",
    val appDeckName: String = "",
    val appLookupKey: String = ""
)
