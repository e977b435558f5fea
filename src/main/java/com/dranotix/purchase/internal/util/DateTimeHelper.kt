/*
 * Reads the device's locale and clock settings for date display, and turns a date string into
 * title case word by word, with AM/PM markers made fully uppercase instead.
 */
package com.dranotix.purchase.internal.util

import android.content.Context
import android.text.format.DateFormat
import java.util.Locale

internal object DateTimeHelper {

    private const val DATE_SKELETON: String = "MMM d"
    private const val DAY_PREFIX: String = "d"

    private const val REGEX_PATTERN_AM_PM: String = "^(?i)([ap](?:\\.\\s*m\\.|\\.m\\.|\\.m)|am|pm)$"

    private const val SPACE = " "

    /**
     * The first value is true when the locale's best month-day pattern starts with the day, such
     * as "d MMM" rather than "MMM d". The second value is the device's 24-hour setting.
     */
    fun getDeviceDateTimeConfig(context: Context): Pair<Boolean, Boolean> =

        Pair(
            DateFormat.getBestDateTimePattern(
                Locale.getDefault(),
                DATE_SKELETON
            ).startsWith(DAY_PREFIX),
            DateFormat.is24HourFormat(context)
        )

    fun formatToTitleCase(date: String): String {
        val words = date.split(SPACE)

        return words.joinToString(separator = SPACE) { word ->
            when {
                // Only single spaces split words. For example, "10:30 p.m. monday" becomes "10:30
                // P.M. Monday": the marker matches the pattern and is uppercased, and the other
                // words only get their first character title-cased.
                word.matches(Regex(REGEX_PATTERN_AM_PM)) -> word.uppercase(Locale.getDefault())
                else -> word.replaceFirstChar {
                    it.titlecase(
                        Locale.getDefault()
                    )
                }
            }
        }
    }
}
