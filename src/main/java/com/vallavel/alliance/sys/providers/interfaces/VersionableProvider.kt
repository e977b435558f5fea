package com.vallavel.alliance.sys.providers.interfaces

/** A provider that can name the version of the SDK it wraps. */
interface VersionableProvider {
    fun getVersion(): String? = null
}
