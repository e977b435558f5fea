// Stand-in for the presence SDK's secure entry clock (an SNTP-synced clock that rotating barcodes are drawn by), which
// this build cannot have: a device clock that keeps the time of its last sync. No SNTP server is asked.
package com.dranotix.presence.time

class SecureEntryClock {
    var lastSync: Long = 0L
        private set

    fun syncTime() {
        lastSync = System.currentTimeMillis()
    }
}
