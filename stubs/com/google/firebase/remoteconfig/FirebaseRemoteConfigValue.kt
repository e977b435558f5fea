// Stand-in for the remote config SDK's value type (com.google.firebase:firebase-config, not served by Maven
// Central): one configured string read as the types the callers ask for.
package com.google.firebase.remoteconfig

interface FirebaseRemoteConfigValue {
    fun asString(): String
    /**
     * Text that cannot be parsed gives false or 0 here, where the library throws
     * IllegalArgumentException.
     */
    fun asBoolean(): Boolean = asString().trim().lowercase() in setOf("1", "true", "t", "yes", "y", "on")
    fun asLong(): Long = asString().trim().toLongOrNull() ?: 0L
    fun asDouble(): Double = asString().trim().toDoubleOrNull() ?: 0.0
    fun getSource(): Int
}
