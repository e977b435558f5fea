/*
 * Contract for a single status check of an accepted transfer, identified by its polling key.
 */
package com.dranotix.tickets.transfer.inapp.polling

import com.dranotix.tickets.transfer.inapp.polling.response.PollingTransferStatus

/** The backend's status of an accepted transfer. */
interface TransferPollingApi {
    suspend fun poll(pollingKey: String): PollingTransferStatus
}
