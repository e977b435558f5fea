package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket
import org.koin.core.annotation.Factory

@Factory
class CanLaunchTransferFlowFromStep1UseCase(private val repository: AssignSenderRepository) {
    enum class TransferStatus {
        ENABLED,
        NOT_AVAILABLE,
        WARNING,
        HAS_TICKETS_SCANNED,
        BULK_CANCEL_AVAILABLE
    }

    /**
     * A transfer flow will be attempted...
     * So, what do we need for that to happen?
     *  * 1. There must be at least 1 transferable available ticket
     *  * 2. No ticket (selected/dependant) is attended. If so, the user won't be able to transfer.
     *  * 3. there are no assignees and no owner's dependant, - ENABLED
     * if not,
     *  * 3.1 if bulk cancel is not enabled then - WARNING
     *  * 3.2 if bulk cancel is enabled then - BULK_CANCEL_AVAILABLE
     */
    suspend operator fun invoke(): TransferStatus {
        val availableTransferableTickets = repository.getAvailableTickets().any { it.transferStatus != Ticket.Status.INELIGIBLE }
        if (!availableTransferableTickets) {
            return TransferStatus.NOT_AVAILABLE
        } else {
            // Attendance is checked only on assignees' selected and dependant tickets; a null
            // assignee or dependant list counts as nothing attended.
            val assignedAreAttended = repository.getAssignees()?.any {
                it.selectedTicket.isAttended() || (it.dependantTickets?.any { it.isAttended() } == true)
            } ?: false
            if (assignedAreAttended) {
                return TransferStatus.HAS_TICKETS_SCANNED
            }
        }
        // A null dependants list counts as no dependants, the same as an empty one.
        val ownerHasDependants = repository.getOwnerDependants()?.isEmpty() == false
        return if (!ownerHasDependants && repository.getAssignees().isNullOrEmpty()) {
            TransferStatus.ENABLED
        } else {
            // Reached when the owner has dependants or any assignee exists; the bulk-cancel flag
            // picks between the two outcomes.
            if (repository.isAssignBulkCancelEnabled()) {
                TransferStatus.BULK_CANCEL_AVAILABLE
            } else {
                TransferStatus.WARNING
            }
        }
    }
}
