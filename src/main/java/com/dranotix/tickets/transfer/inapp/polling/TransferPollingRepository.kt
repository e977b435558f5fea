package com.dranotix.tickets.transfer.inapp.polling

/** Named by the generated Koin module; its definition gives only this constructor. */
class TransferPollingRepository(private val transferPollingApi: TransferPollingApi)
