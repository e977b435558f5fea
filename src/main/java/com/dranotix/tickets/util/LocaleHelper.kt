/*
 * Persists one optional locale string in a private preferences file and reads it back.
 */
package com.dranotix.tickets.util

import android.content.Context

/** The locale that the remote configuration forces on the SDK's screens (none: the device's). */
object LocaleHelper {
    /**
     * Storing null behaves as removing the key in SharedPreferences, so getForcedLocale returns
     * null again afterwards.
     */
    @JvmStatic fun saveForcedLocale(context: Context, locale: String?) {
        context.getSharedPreferences("tickets_sdk_locale", Context.MODE_PRIVATE).edit().putString("forced_locale", locale).apply()
    }

    /**
     * Returns null when nothing has been saved.
     */
    @JvmStatic fun getForcedLocale(context: Context): String? =
        context.getSharedPreferences("tickets_sdk_locale", Context.MODE_PRIVATE).getString("forced_locale", null)
}
