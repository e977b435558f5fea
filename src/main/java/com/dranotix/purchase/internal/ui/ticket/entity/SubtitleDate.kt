/*
 * Builds the localized subtitle line for a ticket. The line is either a date alone or a date plus
 * a venue. toString picks a date pattern from string resources through getDeviceFormat, so the
 * order matches the device's day-first or month-first setting and its 12- or 24-hour setting. It
 * then renders the date with formatDate and wraps it in the subtitle resource when venueName is
 * set. Formatting failures are logged, and the result falls back to the bare date or an empty
 * string.
 */
package com.dranotix.purchase.internal.ui.ticket.entity

import android.content.Context
import com.dranotix.purchase.internal.util.DateTimeHelper
import com.dranotix.retail.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import timber.log.Timber

internal data class SubtitleDate(
    val dateType: DateType,
    val startDateTime: LocalDateTime?,
    val startDate: LocalDate?,
    val zoneIdString: String?,
    val venueName: String?,
    val localStartTime: String?
) {
    /**
     * Resolves the zone only when a start time is formatted, so a null or invalid zoneIdString
     * throws only then; toString catches it.
     */
    private fun formatDate(dateFormat: DateTimeFormatter): String {
        val zoneId: ZoneId by lazy { ZoneId.of(zoneIdString) }
        // With a non-empty localStartTime, the date comes from startDateTime and the time from
        // localStartTime (e.g. "19:30" via LocalTime.parse), placed in the zone. Otherwise
        // startDate is formatted alone, or "" when it is null. A null startDateTime or an
        // unparsable time also throws here.
        return DateTimeHelper.formatToTitleCase(
            if (localStartTime?.isNotEmpty() == true)
                ZonedDateTime.of(
                    startDateTime?.toLocalDate(),
                    LocalTime.parse(localStartTime),
                    zoneId
                ).format(dateFormat)
            else
                startDate?.format(dateFormat).orEmpty()
        )
    }

    private fun getDeviceFormat(context: Context, dateType: DateType): String {
        // isDayFirst selects the day-first or month-first resource for every type, while is24Hour
        // is consulted only for DEFAULT_DATE.
        val (isDayFirst, is24Hour) = DateTimeHelper.getDeviceDateTimeConfig(context)
        return when (dateType) {
            DateType.START_DATE_WITH_TBA ->
                context.getString(
                    if (isDayFirst) R.string.tm_purchase_start_date_with_tba_day_first
                    else R.string.tm_purchase_start_date_with_tba_month_first
                )
            DateType.TIMED_ENTRY ->
                context.getString(
                    if (isDayFirst) R.string.tm_timed_entry_format_day_first
                    else R.string.tm_timed_entry_format_month_first
                )
            // DEFAULT_DATE joins the date pattern and the time pattern with a single space between
            // them.
            DateType.DEFAULT_DATE ->
                "${context.getString(
                    if (isDayFirst) R.string.tm_purchase_default_date_day_first
                    else R.string.tm_purchase_default_date_month_first
                )} ${context.getString(
                    if (is24Hour) R.string.tm_purchase_default_date_24_hr
                    else R.string.tm_purchase_default_date_12_hr
                )}"
        }
    }

    fun toString(context: Context): String =
        DateTimeFormatter.ofPattern(
            getDeviceFormat(context, dateType),
            Locale.getDefault()
        ).let { dateFormat ->
            venueName?.let {
                // On failure this branch yields null, so the elvis branch below runs and
                // formatDate is attempted again without the venue.
                try {
                    context.getString(
                        R.string.tm_purchase_subtitle,
                        formatDate(dateFormat),
                        venueName
                    )
                } catch (e: Exception) {
                    Timber.e(e.toString())
                    null
                }
            } ?: run {
                try {
                    formatDate(dateFormat)
                } catch (e: Exception) {
                    Timber.e(e.toString())
                    ""
                }
            }
        }

    companion object {
        private const val SPACE = " "
    }
}
