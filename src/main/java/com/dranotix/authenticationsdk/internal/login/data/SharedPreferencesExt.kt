/*
 * Reads a boolean or a long only when the key exists, so a missing key gives null instead of the
 * default false or 0.
 */
package com.dranotix.authenticationsdk.internal.login.data

import android.content.SharedPreferences

internal fun SharedPreferences.getBooleanOrNull(key: String): Boolean? = if (contains(key)) getBoolean(key, false) else null

internal fun SharedPreferences.getLongOrNull(key: String): Long? = if (contains(key)) getLong(key, 0L) else null
