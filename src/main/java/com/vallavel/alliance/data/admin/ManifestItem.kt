/*
 * Serializable manifest entry pairing a path with a publish epoch and an optional lookup key that
 * reads as empty when null.
 */
package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

@Serializable
data class ManifestItem(
    var file_lookup_key: String? = "",
    val path: String,
    val published_at_epoch: Long,
) {
    /**
     * Renaming the JVM getter avoids a signature clash, since this property's default getter would
     * also be named getLookupKey.
     */
    @get:JvmName("lookupKeyValue")
    val lookupKey: String
        get() = getLookupKey()

    fun getLookupKey(): String {
        return file_lookup_key ?: ""
    }
}
