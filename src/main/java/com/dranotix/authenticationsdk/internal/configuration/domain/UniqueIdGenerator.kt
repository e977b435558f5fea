/*
 * Gives the installation one random UUID, created on the first request and stored in private
 * preferences. Later calls return the stored value until clearUniqueId removes it, after which the
 * next call creates a new one.
 */
package com.dranotix.authenticationsdk.internal.configuration.domain

import android.content.Context
import java.util.UUID

/** The installation's device id, kept in preferences until sign-out clears it. */
class UniqueIdGenerator(private val androidContext: Context) {
    private val prefs get() = androidContext.getSharedPreferences("TMAuthenticationUniqueId", Context.MODE_PRIVATE)

    fun getUniqueId(): String =
        prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY, it).apply() }

    fun clearUniqueId() = prefs.edit().remove(KEY).apply()

    private companion object {
        const val KEY = "UNIQUE_ID"
    }
}
