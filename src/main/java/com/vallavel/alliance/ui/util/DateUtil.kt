/*
 * Parses config and ISO 8601 date strings with shared UTC formatters, and formats dates for
 * display in the device time zone. It also shifts dates by calendar fields and turns timestamps
 * into relative "time ago" strings. The parsers never throw on bad input: null, a wrong type or an
 * unparseable string all yield the current time. The relative-time text is loaded from string
 * resources through CoreModule.appContext, with a built-in English default used if that lookup
 * throws.
 */
package com.vallavel.alliance.ui.util

import android.annotation.SuppressLint

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.bootstrap.CoreModule

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {
    //2019-08-27T14:56:00-04:00 - AWS Date Format
    const val SECOND_MILLIS = 1000L
    const val MINUTE_MILLIS: Long = 60 * SECOND_MILLIS
    const val HOUR_MILLIS: Long = 60 * MINUTE_MILLIS
    const val DAY_MILLIS: Long  = 24 * HOUR_MILLIS
    /**
     * A month is approximated as 30 days, so month counts in getTimeAgo are rounded-down multiples
     * of 30 days.
     */
    const val MONTH_MILLIS: Long  = 30 * DAY_MILLIS



    /**
     * Config strings carry no offset, so the UTC zone set in init decides how they are read.
     */
    var configDateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss") // 2020-02-11 22:01:19

    var awsDateFormatter = SimpleDateFormat(AWS_DATE_FORMAT)
    var awsDateFormatterSeconds = SimpleDateFormat(AWS_DATE_FORMAT_SECONDS)

    /**
     * These formatters share one UTC zone for the whole process. Config dates are therefore read
     * as UTC wall-clock times, while AWS strings use the offset written in the string itself.
     */
    init {
        configDateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        awsDateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        awsDateFormatterSeconds.timeZone = TimeZone.getTimeZone("UTC")

    }

    /**
     * Format the date as a string to be displayed on the screen.
     */
    @JvmStatic
    @SuppressLint("SimpleDateFormat")
    fun getOutputDateString(d: Date?, format: String, locale: Locale = Locale.US): String {
        return if (d != null) {
            val dateFormatter = SimpleDateFormat(format, locale)
            // Output uses the device's current zone, so a date parsed from UTC is shown in local
            // time.
            dateFormatter.timeZone = TimeZone.getDefault()
            dateFormatter.format(d)
        } else {
            ""
        }
    }


    /**
     * Parse a date string from a config file (converting to UTC)
     */
    @JvmStatic
    @SuppressLint("SimpleDateFormat")
    fun parseConfigDate(dateString: String?): Date {
        // Null input and a parse failure both return the current time, so callers cannot tell a
        // bad string from a real date.
        var d: Date? = null
        if (dateString != null) {
            try {
                d = configDateFormatter.parse(dateString)
            } catch (e: ParseException) {
                // Nothing to do here. Let the function fail out to default.
                d = Date()
            }
        }

        if (d == null) {
            d = Date()
        }

        return d
    }

    @JvmStatic
    @SuppressLint("SimpleDateFormat")
    fun parseISO8601Date(dateString: Any?): Date {
        var d: Date? = null
        if (dateString is String) {
            try {
                // A dot marks fractional seconds. "2019-08-27T14:56:00.123-04:00" uses the
                // millisecond pattern, while "2019-08-27T14:56:00-04:00" uses the plain one.
                d = if (dateString.contains(".")) {
                    awsDateFormatterSeconds.parse(dateString)
                } else {
                    awsDateFormatter.parse(dateString)
                }
            } catch (e: ParseException) {
                // Nothing to do here. Let the function fail out to default.
                d = Date()
            }

            if (d == null) {
                d = Date()
            }
        } else {
            d = Date()
        }
        return d
    }

    @JvmStatic
    fun addTimeToDate(d: Date?, timeunit: Int, amount: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = d ?: Date()

        calendar.add(timeunit, amount)
        return calendar.time
    }

    @JvmStatic
    fun getTimeAgo(time: Long): String {
        var timeCheck = time

        // Values below 10^12 are taken as epoch seconds, since milliseconds passed that mark in
        // 2001. For example, 1566917760 becomes 1566917760000.
        if (timeCheck < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            timeCheck *= 1000
        }

        val now = System.currentTimeMillis()
        val diff = now - timeCheck
        // The branches are checked in order. A diff of 75 minutes gives the one-hour text, 5 hours
        // gives 5, and 40 days gives the one-month text. A future time gives a negative diff and
        // so falls into "just now".
        return when {
            diff < MINUTE_MILLIS -> getTimeSinceString(R.string.just_now, "posted just now")
            diff < 2 * MINUTE_MILLIS -> getTimeSinceString(R.string.minute_ago, "posted a minute ago")
            diff < 50 * MINUTE_MILLIS -> {
                val minutesAgo = diff / MINUTE_MILLIS
                getTimeSinceString(minutesAgo, R.string.minutes_ago, "posted $minutesAgo minutes ago")
            }
            diff < 90 * MINUTE_MILLIS -> getTimeSinceString(R.string.hour_ago, "posted one hour ago")
            diff < 24 * HOUR_MILLIS -> {
                val hoursAgo = diff / HOUR_MILLIS
                getTimeSinceString(hoursAgo, R.string.hours_ago, "posted $hoursAgo hours ago")
            }
            diff < 48 * HOUR_MILLIS -> getTimeSinceString(R.string.day_ago, "posted one day ago")
            diff < 30 * DAY_MILLIS -> {
                val daysAgo = diff / DAY_MILLIS
                getTimeSinceString(daysAgo, R.string.days_ago, "posted $daysAgo days ago")
            }
            diff < 60 * DAY_MILLIS -> {
                // Any diff from 30 to 59 days gives 1 here, so the month_ago string's {time}
                // placeholder, if it has one, always reads 1.
                val monthsAgo = diff / MONTH_MILLIS
                getTimeSinceString(monthsAgo, R.string.month_ago, "posted one month ago")
            }
            else -> {
                val monthsAgo = diff / MONTH_MILLIS
                getTimeSinceString(monthsAgo, R.string.months_ago, "posted $monthsAgo months ago")
            }

        }
    }

    @JvmStatic
    private fun getTimeSinceString(resId: Int, defText: String): String {
        return try {
            val appContext = CoreModule.appContext
            appContext.getString(resId)
        } catch (e: Exception) {
            defText
        }
    }


    @JvmStatic
    private fun getTimeSinceString(time: Long, resId: Int, defText: String): String {
        return try {
            val appContext = CoreModule.appContext
            val text = appContext.getString(resId)
            // Resource strings mark the count with {time}, for example "{time} minutes ago" with
            // 12 becomes "12 minutes ago".
            text.replace("{time}", time.toString())
        } catch (e: Exception) {
            defText
        }
    }


    const val CONFIG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val CONFIG_DATE_FORMAT_23 = "yyyy-MM-dd HH:mm:ss"
    /**
     * XXX accepts offsets such as -04:00 or Z, matching the AWS strings parsed above.
     */
    const val AWS_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX"
    const val AWS_DATE_FORMAT_23 = "yyyy-MM-dd'T'HH:mm:ssZ"
    const val AWS_DATE_FORMAT_SECONDS = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    const val AWS_DATE_FORMAT_SECONDS_23 = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"


}

/** The date in [pattern] (US locale), as DateUtil writes dates. */
fun Date.output(pattern: String): String = DateUtil.getOutputDateString(this, pattern)
