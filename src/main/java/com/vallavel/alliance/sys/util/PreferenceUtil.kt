/*
 * Wraps one SharedPreferences instance that is held after init; any other call made before init
 * throws UninitializedPropertyAccessException. Reads pass their defaults straight through, and put
 * chooses the typed editor call from the value's runtime type.
 */
package com.vallavel.alliance.sys.util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The app's settings in the default shared preferences (the same file the preference screens and
 * the admin data cache use). init must run first; CoreModule.start calls it.
 */
object PreferenceUtil {
    private lateinit var preferences: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        // Uses the application context so the preferences do not keep an activity alive.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    }

    @JvmStatic
    fun getBoolean(key: String, default: Boolean = false): Boolean = preferences.getBoolean(key, default)

    @JvmStatic
    fun getString(key: String, default: String?): String? = preferences.getString(key, default)

    @JvmStatic
    fun getLong(key: String, default: Long): Long = preferences.getLong(key, default)

    @JvmStatic
    fun contains(key: String): Boolean = preferences.contains(key)

    /** Every stored setting whose key starts with prefix. */
    @JvmStatic
    fun filterPreferences(prefix: String): Map<String, *> = preferences.all.filterKeys { it.startsWith(prefix) }

    /** Stores value under its own type; null removes the key. commit writes at once instead of in the background. */
    @JvmStatic
    @JvmOverloads
    fun put(key: String, value: Any?, commit: Boolean = false) {
        // Creates a fresh editor for each call, so every put is its own write.
        val editor = preferences.edit()
        // Examples: 3L stores a long, setOf(1, 2) stores the strings 1 and 2, a Double or a String
        // is stored as its toString text, and null removes the key.
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            else -> editor.putString(key, value.toString())
        }
        if (commit) editor.commit() else editor.apply()
    }
}
