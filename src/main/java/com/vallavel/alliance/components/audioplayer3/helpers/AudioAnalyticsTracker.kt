package com.vallavel.alliance.components.audioplayer3.helpers

/** Told each time ten more seconds of the audio have been listened to. */
interface AudioAnalyticsTracker {
    /** [position] in milliseconds; [timeConsumed] counts the seconds listened since the item started. */
    fun onTenSecondsConsumed(position: Long, timeConsumed: Int, lastUpdatedEpoch: Long?)
}
