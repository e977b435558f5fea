/*
 * Turns the event and ticket date fields from the API into display strings, countdowns and a
 * game-day flag. Each text entry point first resolves the event's time zone with
 * getZoneIdIfAvailable and builds a ZonedDateTime through getEventDateTime. getEventDateTime tries
 * the UTC field, then the local date-time, then date plus time. getDateString and getTimeString
 * then render the result, and date or time override texts take precedence when present. Every
 * parse goes through helpers that return null instead of throwing, so missing or malformed fields
 * give null or shorter text.
 */
package com.dranotix.tickets.util

import android.content.Context
import android.content.res.Resources
import com.dranotix.tickets.R
import com.dranotix.tickets.TmxConstants
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Stateless singleton: every method reads only its arguments, the clock, resources and the
 * platform's time zone list.
 */
object DateUtil {
    /**
     * Millisecond constants are Int; one day is 86,400,000, well within Int range, and arithmetic
     * with Long intervals widens them.
     */
    const val MILLIS_ONE_SECOND = 1000
    const val MILLIS_ONE_MINUTE = MILLIS_ONE_SECOND * 60
    private const val MILLIS_ONE_HOUR = MILLIS_ONE_MINUTE * 60
    const val MILLIS_ONE_DAY = MILLIS_ONE_HOUR * 24
    /**
     * Sentinel 0 from the countdown methods when the UTC field is missing or unparseable, which
     * callers cannot tell apart from an event starting exactly now.
     */
    private const val NOT_AVAILABLE = 0
    private const val TIMEZONE_UTC = "UTC"
    private const val SEPARATOR_START_END = " - "
    private const val SEPARATOR_DATE_TIME = ", "

    fun getMillisToEventStart(eventDate: TmxEventListResponseBody.EventDate?): Long {
        return getMillisToEvent(eventDate, isStartDate = true)
    }

    private fun getMillisToEventEnd(eventDate: TmxEventListResponseBody.EventDate?): Long {
        return getMillisToEvent(eventDate, isStartDate = false)
    }

    /**
     * Result is target minus now, so it is positive for a future instant and negative once it has
     * passed.
     */
    private fun getMillisToEvent(eventDate: TmxEventListResponseBody.EventDate?, isStartDate : Boolean): Long {
        val eventUtcDateTime : String? = if (isStartDate)
            eventDate?.mDateTimeUtc
        else
            eventDate?.mEndDatetimeUtc

        // A null or empty field returns the sentinel without parsing.
        if (eventUtcDateTime.isNullOrEmpty()) return NOT_AVAILABLE.toLong()

        // The UTC field is always read in UTC, whatever zone the event declares.
        val eventUtcDatetime =
            parseToZonedDateTime(TmxConstants.DATE_TIME_FORMAT, eventUtcDateTime, ZoneId.of(TIMEZONE_UTC))
        return if (eventUtcDatetime == null) NOT_AVAILABLE.toLong() else (eventUtcDatetime.toInstant()
            .toEpochMilli()
                - Instant.now().toEpochMilli())
    }

    /**
     * Bundles JSON formatted DateTime strings into more readable format
     */
    fun getFormattedDate(context: Context, eventDate: TmxEventListResponseBody.EventDate?): String? {
        if (eventDate == null) {
            return null
        }

        val stringBuilder = StringBuilder()

        // Null when mTimeZone is not a known zone ID; getTimeString then returns null, so such
        // events show no time from the time fields, only a date or an override text.
        val zoneId = getZoneIdIfAvailable(eventDate)

        val startDate = getEventStartDate(eventDate)

        val formattedStartDate = getFormattedTimeZoneDate(context, eventDate, zoneId, startDate)

        val formattedStartTime = getFormattedTimeZoneTime(eventDate, zoneId, startDate)


        if (!formattedStartDate.isNullOrEmpty()) {
            stringBuilder.append(formattedStartDate)
        }

        // Multi-day events omit the time and the ", " separator, so they read as "start date - end
        // date" rather than showing a start time.
        if (!formattedStartDate.isNullOrEmpty() && !formattedStartTime.isNullOrEmpty()) {
            if (!eventDate.mIsMultiDayEvent) {
                stringBuilder.append(SEPARATOR_DATE_TIME)
            }
        }

        if (!eventDate.mIsMultiDayEvent && !formattedStartTime.isNullOrEmpty()) {
            stringBuilder.append(formattedStartTime)
        }

        // Fallback only when neither date nor time produced text; it parses the raw fields as ISO
        // strings instead of the configured formats.
        if (stringBuilder.isEmpty()) {
            stringBuilder.append(
                tryGetFormattedDateFromAvailableDateTimes(
                    context, eventDate.mDate, eventDate.mDateTime, eventDate.mDateTimeUtc, eventDate.mTimeZone
                ).orEmpty()
            )
        }

        // The end date is appended only when a start part exists, so a lone end date is never
        // shown.
        if (eventDate.mIsMultiDayEvent && stringBuilder.isNotEmpty()) {
            val endDate = getEventEndDate(eventDate)

            val formattedEndDate = getFormattedTimeZoneDate(context, eventDate, zoneId, endDate)
            val finalFormattedEndDate =
                if (formattedEndDate.isNullOrEmpty()) {
                    // Same ISO fallback as the start, fed with the end fields.
                    tryGetFormattedDateFromAvailableDateTimes(
                        context,
                        eventDate.mEndDate, eventDate.mEndDateTime, eventDate.mEndDatetimeUtc, eventDate.mTimeZone
                    )
                }
                else {
                    formattedEndDate
                }

            if (!finalFormattedEndDate.isNullOrEmpty()) {
                stringBuilder.append(
                    "$SEPARATOR_START_END$finalFormattedEndDate"
                )
            }
        }
        // An empty result is returned as null, not "".
        return stringBuilder.toString().ifEmpty { null }
    }

    private fun getFormattedTimeZoneTime(
        eventDate: TmxEventListResponseBody.EventDate,
        zoneId: ZoneId?,
        date: ZonedDateTime?
    ): String? {

        // The override wins only when the flag is set and the text is non-empty. If the text
        // cannot be parsed and formatted, the raw override text is returned as is.
        if (eventDate.mHasTimeOverride && !eventDate.mTimeOverrideText.isNullOrEmpty()) {
            // Time override exists - prefer it
            val formattedTime = getTimeString(
                parseToZonedDateTime(TmxConstants.TIME_FORMAT, eventDate.mTimeOverrideText, zoneId),
                zoneId
            )

            if (!formattedTime.isNullOrEmpty()) {
                // Use the formatted override time
                return formattedTime
            }

            // Populate time override
            return eventDate.mTimeOverrideText
        }
        else if (hasStartTime(eventDate)) {
            // Time data exist
            val startDate =
                if (date != null)
                    date
                else
                    if (!eventDate.mTime.isNullOrEmpty())
                        parseToZonedDateTime(TmxConstants.TIME_FORMAT, eventDate.mTime, zoneId)
                    else
                        null

            return getTimeString(
                startDate, zoneId
            )
        }
        return null
    }

    private fun getFormattedTimeZoneDate(
        context: Context,
        eventDate: TmxEventListResponseBody.EventDate,
        zoneId: ZoneId?,
        startDate: ZonedDateTime?
    ): String? {

        // Mirrors the time override logic: formatted override, else raw override text, else the
        // computed start date. Unlike the time path, this works without a zone, formatting in the
        // date's own zone.
        if (eventDate.mHasDateOverride && !eventDate.mDateOverrideText.isNullOrEmpty()) {
            // Date override exists - prefer it
            val formattedDate = getDateString(
                context,
                parseToZonedDateTime(TmxConstants.DATE_FORMAT, eventDate.mDateOverrideText, zoneId),
                zoneId
            )

            if (!formattedDate.isNullOrEmpty()) {
                // Use the formatted override date
                return formattedDate
            }

            // Populate date override
            return eventDate.mDateOverrideText
        }
        else {
            // No date override
            return getDateString(context, startDate, zoneId)
        }
    }

    fun getEventStartDate(eventDate: TmxEventListResponseBody.EventDate?) : ZonedDateTime? {
        return getEventDateTime(eventDate, true)
    }

    fun getEventEndDate(eventDate: TmxEventListResponseBody.EventDate?) : ZonedDateTime? {
        return getEventDateTime(eventDate, false)
    }

    /**
     * Precedence is UTC string, then local date-time, then date with optional time. A non-empty
     * field that fails to parse returns null immediately and does not fall through to the next
     * source.
     */
    private fun getEventDateTime(eventDate: TmxEventListResponseBody.EventDate?, isStartDate: Boolean) : ZonedDateTime? {
        if (eventDate == null) {
            return null
        }

        val zoneId = getZoneIdIfAvailable(eventDate)

        val dateTime  = if (isStartDate) eventDate.mDateTime else eventDate.mEndDateTime
        val dateTimeUtc = if (isStartDate) eventDate.mDateTimeUtc else eventDate.mEndDatetimeUtc
        val date =  if (isStartDate) eventDate.mDate else eventDate.mEndDate
        val time = if (isStartDate) eventDate.mTime else eventDate.mEndTime

        if (!dateTimeUtc.isNullOrEmpty()) {
            return parseToZonedDateTime(
                TmxConstants.DATE_TIME_FORMAT, dateTimeUtc, ZoneId.of(TIMEZONE_UTC)
            )
        }

        if (!dateTime.isNullOrEmpty()) {
            // A trailing 'Z' marks the local field as UTC, so it is parsed in UTC rather than the
            // event zone.
            return if (dateTime.endsWith('Z')) {
                parseToZonedDateTime(
                    TmxConstants.DATE_TIME_FORMAT, dateTime, ZoneId.of(TIMEZONE_UTC)
                )
            } else {
                val timeZone = zoneId
                parseToZonedDateTime(
                    TmxConstants.DATE_TIME_FORMAT,
                    dateTime,
                    timeZone
                )
            }
        }

        if (!date.isNullOrEmpty()) {
            var dateTimeZoned = parseToZonedDateTime(
                TmxConstants.DATE_FORMAT,
                date,
                zoneId
            )

            // Time only replaces hour and minute. Seconds and nanos stay from the date parse, and
            // a time that fails to parse leaves the date as parsed.
            if (dateTimeZoned != null) {
                if (!time.isNullOrEmpty()) {
                    val timeZoned = parseToZonedDateTime(
                        TmxConstants.TIME_FORMAT,
                        time,
                        zoneId
                    )
                    if (timeZoned != null) {
                        dateTimeZoned = dateTimeZoned.withHour(timeZoned.hour).withMinute(timeZoned.minute)
                    }
                }

                return dateTimeZoned
            }
        }
        return null
    }

    /**
     * Only the three start time sources count; a bare mDate does not imply a time.
     */
    private fun hasStartTime(e: TmxEventListResponseBody.EventDate?): Boolean {
        return (!e?.mDateTimeUtc.isNullOrEmpty()) || (!e?.mDateTime.isNullOrEmpty()) || (!e?.mTime.isNullOrEmpty())
    }

    private fun getDateString(
        context: Context, date: ZonedDateTime?, zoneId: ZoneId?, locale: Locale = Locale.getDefault()
    ): String? {
        // The date pattern comes from resources, so its shape can vary by localized resources
        // while the locale controls month and day names.
        val pattern = context.getString(R.string.tickets_date_format_pattern)
        val formatter = DateTimeFormatter.ofPattern(pattern).withLocale(locale)
        return when {
            date == null -> null
            // Converting to the given zone keeps the same instant. For example, 2024-05-01T01:00Z
            // with zone America/New_York formats as April 30.
            zoneId != null -> formatter.format(date.withZoneSameInstant(zoneId))
            else -> formatter.format(date)
        }
    }

    fun getFormattedPurchaseDate(
        context: Context,
        ticketDetail: TmxEventTicketsResponseBody.EventTicket,
        shouldIncludeTime: Boolean = true,
        locale: Locale = Locale.getDefault()
    ): String {
        // The purchase date must be an ISO date-time with offset or zone; unlike the other parses,
        // a bad value throws here instead of yielding null.
        val purchaseDate =
            ZonedDateTime.parse(ticketDetail.mPurchaseDate, DateTimeFormatter.ISO_DATE_TIME)
        // Date and time are joined with ", ", and a missing or blank part drops out along with its
        // separator.
        return listOfNotNull(
            getDateString(context, purchaseDate, purchaseDate.zone, locale),
            if (shouldIncludeTime) getTimeString(purchaseDate, purchaseDate.zone, locale) else null
        ).filter { it.isNotBlank() }.joinToString(", ")
    }

    private fun getTimeString(
        date: ZonedDateTime?, zoneId: ZoneId?, locale: Locale = Locale.getDefault()
    ): String? {
        // Both date and zone are required; without a zone no time is produced, even though the
        // date itself carries one.
        return if (date != null && zoneId != null) {
            val pattern = if (uses24HourFormat(locale)) "HH:mm" else "h:mm a"
            DateTimeFormatter.ofPattern(pattern, locale)
                .format(date.withZoneSameInstant(zoneId))
        } else {
            null
        }
    }

    private fun uses24HourFormat(locale: Locale):Boolean {
        // Only these country codes get "HH:mm" (e.g. 19:30); every other country, including an
        // empty one, gets "h:mm a" (e.g. 7:30 PM).
        return when (locale.country.lowercase(Locale.getDefault())) {
            "de", "fr", "es", "it", "nl", "se" -> true
            else -> false
        }
    }

    private fun parseToZonedDateTime(
        dateFormat: DateTimeFormatter, date: String?, zoneId: ZoneId?
    ): ZonedDateTime? {
        return try {
            // Any failure, including a null string or a format lacking zone information when
            // zoneId is null, is caught and becomes null.
            ZonedDateTime.parse(date, dateFormat.withZone(zoneId))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Translates an interval into text representing its largest measure of time
     *
     * @param interval time between, in milliseconds
     * @return text describing the interval
     */
    fun makeIntervalTimeText(resources: Resources, interval: Long): String {
        // Branches choose the largest whole unit, with truncating division. For example, 45,500 →
        // 45 seconds; 90,000 → the singular minute string; 150,000 → 2 minutes; 5,400,000 → 1
        // hour; 200,000,000 → 2 days. A negative interval lands in the seconds branch with a
        // negative count.
        return when {
            // seconds
            interval < MILLIS_ONE_MINUTE ->
                resources.getQuantityString(
                    R.plurals.tickets_seconds, (interval / MILLIS_ONE_SECOND).toInt(),
                    (interval / MILLIS_ONE_SECOND).toInt()
                )
            // minute
            interval < MILLIS_ONE_MINUTE * 2 ->
                resources.getQuantityString(R.plurals.tickets_minutes, 1)
            // minutes
            interval < MILLIS_ONE_HOUR ->
                resources.getQuantityString(
                    R.plurals.tickets_minutes, (interval / MILLIS_ONE_MINUTE).toInt(),
                    (interval / MILLIS_ONE_MINUTE).toInt()
                )
            // hour
            interval < MILLIS_ONE_HOUR * 2 ->
                resources.getQuantityString(R.plurals.tickets_hours, 1)
            // hours
            interval < MILLIS_ONE_DAY ->
                resources.getQuantityString(
                    R.plurals.tickets_hours, (interval / MILLIS_ONE_HOUR).toInt(),
                    (interval / MILLIS_ONE_HOUR).toInt()
                )
            // day
            interval < MILLIS_ONE_DAY * 2 ->
                resources.getQuantityString(R.plurals.tickets_days, 1)
            // days
            else -> resources.getQuantityString(
                R.plurals.tickets_days, (interval / DateUtil.MILLIS_ONE_DAY).toInt(),
                (interval / DateUtil.MILLIS_ONE_DAY).toInt()
            )
        }
    }

    fun isGameDay(eventDate: TmxEventListResponseBody.EventDate?, defaultOnEmptyDate: Boolean): Boolean {
        // The default is returned when the event is null or the start countdown is the 0 sentinel.
        var isGameDay = defaultOnEmptyDate

        val timeMillisToEvent = getMillisToEventStart(eventDate)

        // check if date/times exist
        if (eventDate != null && timeMillisToEvent != 0L) {
            // Once a started multi-day event has begun, it stays game day until its end instant
            // passes; a missing end gives 0 and therefore false.
            isGameDay = if (eventDate.mIsMultiDayEvent && timeMillisToEvent < 0) {
                // multiday event started
                // check if end time is > 0
                getMillisToEventEnd(eventDate) > 0
            } else {
                // single day event
                // game day if event is within 12 hours
                abs(timeMillisToEvent.toDouble()) <
                        DateUtil.MILLIS_ONE_HOUR * 12
            }
        }

        return isGameDay
    }

    private fun getZoneIdIfAvailable(eventDate: TmxEventListResponseBody.EventDate?): ZoneId? {
        // Checking against the platform's ID list before ZoneId.of avoids its exception for
        // unknown IDs; a null or unknown mTimeZone gives null.
        val availableTimeZones = TimeZone.getAvailableIDs()

        return if (eventDate != null && availableTimeZones.contains(eventDate.mTimeZone)) {
            ZoneId.of(eventDate.mTimeZone)
        }
        else {
            null
        }
    }

    private fun tryGetFormattedDateFromAvailableDateTimes(
        context: Context,
        date: String?,
        dateTime: String?,
        dateTimeUtc: String?,
        timeZone: String?
    ): String? {
        return try {
            // An empty zone falls back to the device zone. An invalid non-empty zone makes
            // ZoneId.of throw, which the catch turns into null.
            val zoneId = if (timeZone.isNullOrEmpty()) {
                ZoneId.systemDefault()
            }
            else {
                ZoneId.of(timeZone)
            }

            // Strings are parsed with the default ISO zoned format, so they must carry an offset
            // or zone. A date-only value is placed at midnight in the chosen zone.
            val eventDateTimeZoned = if (dateTime != null && dateTime.isNotEmpty()) {
                ZonedDateTime.parse(dateTime)
            } else if (dateTimeUtc != null && dateTimeUtc.isNotEmpty()) {
                ZonedDateTime.parse(dateTimeUtc)
            } else if (date != null && date.isNotEmpty()) {
                LocalDate.parse(date).atStartOfDay(zoneId)
            } else
                null

            if (eventDateTimeZoned != null) {
                // The result is formatted in the chosen zone, so a parsed offset is converted and
                // can shift the calendar day.
                getDateString(context, eventDateTimeZoned, zoneId)
            } else {
                null
            }
        }
        catch (ex: Exception) {
            null
        }
    }
}
