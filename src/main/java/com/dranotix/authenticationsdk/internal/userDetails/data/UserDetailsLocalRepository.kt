/*
 * Stores the session ids as plain strings in a private preferences file.
 */
package com.dranotix.authenticationsdk.internal.userDetails.data

import android.content.Context

/** The session ids that the member details answer carries, kept in preferences. */
class UserDetailsLocalRepository(context: Context) {
    private val prefs = context.getSharedPreferences("NON_SENSITIVE_USER_DETAILS", Context.MODE_PRIVATE)

    /**
     * apply updates the in-memory values at once and writes to disk later, so a following get
     * already sees the value.
     */
    fun save(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /**
     * Null when the key was never saved.
     */
    fun get(key: String): String? = prefs.getString(key, null)
}
