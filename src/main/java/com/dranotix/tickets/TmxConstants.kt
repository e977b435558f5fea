/*
 * Holds process-wide statics: sNtpHost stays null until setSNtpHost is called, and the formatters
 * are immutable and shared.
 */
package com.dranotix.tickets

import java.time.format.DateTimeFormatter

/** The tickets SDK's constants: the event list's cache file, date formats of the backend's answers, test flags. */
object TmxConstants {
    object Events {
        const val EVENTLIST_SER_FILENAME = "tmx_event_list.ser"
    }

    @JvmField var sForceFlashSeats = false
    @JvmField var sForceUps = false

    /** The time pool (SNTP host) that the remote configuration names for the barcode clock. */
    var sNtpHost: String? = null
        private set

    @JvmStatic
    fun setSNtpHost(host: String) {
        sNtpHost = host
    }

    @JvmField val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    @JvmField val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm[:ss]")
    /**
     * Square brackets mark optional parts: the seconds may be absent, and the offset may come in
     * XXX form (with a colon), in X form, or not at all.
     */
    @JvmField val DATE_TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm[:ss][XXX][X]")
}
