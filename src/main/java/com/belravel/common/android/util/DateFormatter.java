/*
 * Formats dates and times with fixed US English patterns, so day and month names do not follow the
 * device's language.
 */
package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates and times as the screens show them ("Sun, Sep 12" / "1:00 PM"), or the short forms. */
public class DateFormatter {
	public static String formatDate(Date date, boolean withDay) throws ParseException {
		return new SimpleDateFormat(withDay ? "EEE, MMM d" : "MMM d", Locale.US).format(date);
	}

	/**
	 * 13:05 gives "1:05 PM", or "1:05" without the meridiem, in the formatter's default time zone.
	 */
	public static String formatTime(Date date, boolean withMeridiem) throws ParseException {
		return new SimpleDateFormat(withMeridiem ? "h:mm a" : "h:mm", Locale.US).format(date);
	}
}
