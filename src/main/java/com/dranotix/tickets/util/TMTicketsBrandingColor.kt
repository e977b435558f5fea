/*
 * Stores three colour ints in one preferences file under the keys ticket, branding and header, and
 * reads them back with a fallback. Setters write with apply(). Getters fall back to a resource
 * colour, or to a fixed constant when no context is given.
 */
package com.dranotix.tickets.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.dranotix.tickets.R

/**
 * The host app's brand colours for the tickets screens: the ticket's colour, the branding (buttons, tabs) and the
 * header. Unset colours fall back to the SDK's brand blue.
 */
object TMTicketsBrandingColor {
    private const val PREFS = "tickets_branding_colors"

    /**
     * The preferences are looked up on each call; no reference is kept here.
     */
    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * With a null context no preferences or resources can be read, so a fixed ARGB constant is
     * returned. Otherwise an unset key yields the resource colour.
     */
    private fun get(context: Context?, key: String): Int {
        context ?: return 0xFF024DDF.toInt()
        return prefs(context).getInt(key, ContextCompat.getColor(context, R.color.tickets_tm_brand_blue))
    }

    @JvmStatic fun setTicketColor(context: Context, color: Int) = prefs(context).edit().putInt("ticket", color).apply()
    @JvmStatic fun setBrandingColor(context: Context, color: Int) = prefs(context).edit().putInt("branding", color).apply()
    @JvmStatic fun setHeaderColor(context: Context, color: Int) = prefs(context).edit().putInt("header", color).apply()

    @JvmStatic fun getTicketColor(context: Context?): Int = get(context, "ticket")
    @JvmStatic fun getBrandingColor(context: Context?): Int = get(context, "branding")
    @JvmStatic fun getHeaderColor(context: Context?): Int = get(context, "header")
    /** The background behind the lists and headers: the header colour. */
    @JvmStatic fun getBackgroundColor(context: Context): Int = get(context, "header")
}
