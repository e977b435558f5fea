/*
 * Small app-wide helpers kept in one object. It holds a lazily built SecureEntryClock shared by
 * every caller, boolean flags in one SharedPreferences file, and alert messages stored by id in a
 * second file. Every write goes through apply(), so writes return before they reach disk.
 */
package com.dranotix.tickets.util

import android.content.Context
import com.dranotix.presence.time.SecureEntryClock
import com.dranotix.tickets.common.TmxAlertMessageResponseObject

/** Helpers shared by the SDK's screens: its version, its preferences, the backend's alert messages. */
object CommonUtils {
    private const val PREFS = "tickets_sdk_preferences"
    private const val ALERTS = "tickets_alert_messages"

    /**
     * Created on first use and shared afterwards; Kotlin's lazy is synchronized by default, so
     * only one instance is built.
     */
    private val secureEntryClock by lazy { SecureEntryClock() }

    /** The clock that rotating barcodes are drawn by (one for the app). */
    @JvmStatic fun getSecureEntryClock(context: Context): SecureEntryClock = secureEntryClock

    @JvmStatic fun getPsdkVersionString(): String = "3.13.8"

    @JvmStatic fun getPreferenceValue(context: Context, key: String, default: Boolean): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, default)

    /**
     * apply() writes in the background, but a read straight afterwards already sees the new value
     * in memory.
     */
    @JvmStatic fun savePreference(context: Context, key: String, value: Boolean) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()

    /** Keeps the backend's alert messages (by id) for the screens that show them; [eventId] narrows them to one event. */
    @JvmStatic fun processTmxAlertMessages(context: Context, messages: List<TmxAlertMessageResponseObject>?, eventId: String?) {
        val prefs = context.getSharedPreferences(ALERTS, Context.MODE_PRIVATE).edit()
        // With no eventId, every message is kept. With one, messages for that event and messages
        // with no event both pass: for eventId "E1", messages for "E1" and for null are kept and
        // "E2" is dropped. Messages without an id are skipped, and a later message with the same
        // id overwrites an earlier one.
        messages.orEmpty().filter { eventId == null || it.eventId == null || it.eventId == eventId }
            .forEach { prefs.putString(it.id ?: return@forEach, it.message) }
        // Stored ids that are missing from this list stay in place; a null or empty list adds
        // nothing.
        prefs.apply()
    }
}
