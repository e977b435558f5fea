package com.dranotix.tickets.transfer.inapp.polling.accept

import androidx.lifecycle.ViewModel
import com.dranotix.tickets.transfer.inapp.polling.TransferPollingRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class AcceptTransferPollingViewModel(private val transferPollingRepository: TransferPollingRepository) : ViewModel()
