/*
 * Turns configuration colour text into an Android ARGB int. The hex pattern is tried first, then
 * the rgb/rgba pattern on lower-cased text, and any other text becomes black.
 */
package com.vallavel.alliance.sys.util

import android.graphics.Color

/**
 * Colours written in the configuration: #RGB, #RRGGBB, #AARRGGBB, rgb(r,g,b) and rgba(r,g,b,a) with a
 * from 0 to 1.
 */
object ColorParser {
    private val rgb = Regex("""^rgba?\(\s*(\d{1,3})\s*,\s*(\d{1,3})\s*,\s*(\d{1,3})\s*(?:,\s*([0-9]*\.?[0-9]+)\s*)?\)$""")
    private val hex = Regex("^#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})$")

    @JvmStatic
    fun canHandleColorString(value: String?): Boolean {
        val v = value?.trim() ?: return false
        // Only the rgb form is lower-cased, because the hex pattern already accepts both letter
        // cases.
        return hex.matches(v) || rgb.matches(v.lowercase())
    }

    /** The colour, or black when the text is no colour. */
    @JvmStatic
    fun parseColorString(value: String?): Int {
        val v = value?.trim() ?: return Color.BLACK
        hex.matchEntire(v)?.let { m ->
            val digits = m.groupValues[1]
            // The short form doubles each digit, so #F00 becomes FF0000. Six digits then get an
            // opaque FF alpha, giving 0xFFFF0000.
            val full = if (digits.length == 3) digits.map { "$it$it" }.joinToString("") else digits
            val argb = full.toLong(16)
            return if (full.length == 6) (0xFF000000 or argb).toInt() else argb.toInt()
        }
        rgb.matchEntire(v.lowercase())?.let { m ->
            val (r, g, b) = m.groupValues.subList(1, 4).map { it.toInt().coerceIn(0, 255) }
            // A missing alpha means opaque. For rgba(255,0,0,0.5), the alpha is (0.5*255).toInt()
            // = 127.
            val a = m.groupValues[4].takeIf { it.isNotEmpty() }?.toFloat()?.coerceIn(0f, 1f) ?: 1f
            return Color.argb((a * 255).toInt(), r, g, b)
        }
        return Color.BLACK
    }
}
