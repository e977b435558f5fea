/*
 * Passes each poll straight to the TransferPollingApi, adding nothing.
 */
package com.dranotix.tickets.transfer.inapp.polling

class TransferPollingRepository(private val transferPollingApi: TransferPollingApi) {
    suspend fun poll(pollingKey: String) = transferPollingApi.poll(pollingKey)
}
