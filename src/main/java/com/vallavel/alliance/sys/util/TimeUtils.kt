/*
 * Formats milliseconds for display and for spoken text. Negative times count as zero, and partial
 * seconds are dropped.
 */
package com.vallavel.alliance.sys.util

import java.util.Locale
import java.util.concurrent.TimeUnit

/** Playback times (milliseconds) as text. */
object TimeUtils {
    /** "mm:ss", or "h:mm:ss" from one hour on. */
    fun printTime(timeMs: Long): String {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(timeMs.coerceAtLeast(0L))
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        // Locale.US keeps ASCII digits. For example, 3,725,000 ms is 3725 s, giving 1:02:05, while
        // 65,000 ms gives 01:05.
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    /** The time as it is read out: "1 minute 5 seconds". */
    fun readTime(timeMs: Long): String {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(timeMs.coerceAtLeast(0L))
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val secondsText = "$seconds ${if (seconds == 1L) "second" else "seconds"}"
        // There are no hours here: 3,725,000 ms reads as 62 minutes 5 seconds, and 0 reads as 0
        // seconds.
        return if (minutes > 0) "$minutes ${if (minutes == 1L) "minute" else "minutes"} $secondsText" else secondsText
    }
}
