/*
 * Runs one delayed status check of an accepted transfer and publishes the outcome. startPolling
 * waits pollingRate milliseconds, polls through the repository and posts a PollingResponse. The
 * response repeats the key, rate, invite id and source next to the status, so an observer has
 * everything it needs to call startPolling again.
 */
package com.dranotix.tickets.transfer.inapp.polling.accept

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.transfer.inapp.polling.TransferPollingRepository
import com.dranotix.tickets.transfer.inapp.polling.response.PollingTransferStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Waits on an accepted transfer: polls the backend at the given rate until it completes or fails. */
class AcceptTransferPollingViewModel(private val transferPollingRepository: TransferPollingRepository) : ViewModel() {
    data class PollingResponse(
        val acceptTransferStatus: PollingTransferStatus,
        val pollingKey: String,
        val pollingRate: Long,
        val inviteId: String,
        val source: EventSource?,
    )

    private val _response = MutableLiveData<PollingResponse>()
    val response: LiveData<PollingResponse> = _response

    /**
     * Each call launches a separate coroutine, so two calls make two polls. All of them are
     * cancelled when the ViewModel is cleared.
     */
    fun startPolling(pollingKey: String, pollingRate: Long, inviteId: String, source: EventSource?) {
        viewModelScope.launch {
            // pollingRate is in milliseconds; for example, 2000 waits two seconds before the
            // request.
            delay(pollingRate)
            // Any exception, including a Volley error or an unknown status name, becomes FAILED,
            // so observers never receive an error.
            val status = runCatching { transferPollingRepository.poll(pollingKey) }.getOrDefault(PollingTransferStatus.FAILED)
            // viewModelScope runs on the main thread, which is why setting value directly, rather
            // than using postValue, is allowed here.
            _response.value = PollingResponse(status, pollingKey, pollingRate, inviteId, source)
        }
    }
}
