package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket
import org.koin.core.annotation.Factory

@Factory
class CanLaunchTransferFlowFromStep3UseCase(private val repository: AssignSenderRepository) {
    enum class TransferStatus {
        ENABLED,
        NOT_AVAILABLE,
        WARNING
    }

    /**
     * A transfer flow will be attempted...
     * So, what do we need for that to happen?
     *  * 1. There must be at least 1 transferable available ticket
     *  * 2. There must be at least 1 untaken transferable ticket
     */
    suspend operator fun invoke(): TransferStatus {
        // Any status other than INELIGIBLE counts here, so tickets that are not exactly AVAILABLE
        // also pass.
        val availableTransferableTickets = repository.getAvailableTickets().any { it.transferStatus != Ticket.Status.INELIGIBLE }
        if (!availableTransferableTickets) {
            return TransferStatus.NOT_AVAILABLE
        }
        // Stricter than the first check: an untaken ticket must be exactly AVAILABLE, so WARNING
        // means transferable tickets exist but none is both untaken and AVAILABLE.
        val untakenTicketCount = repository.getUntakenTickets().any { it.transferStatus == Ticket.Status.AVAILABLE }
        return if (untakenTicketCount) {
            TransferStatus.ENABLED
        } else {
            TransferStatus.WARNING
        }
    }
}
