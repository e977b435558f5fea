/*
 * Maps the repository's assignees and bulk-cancel setting to one of three delete statuses for the
 * owner's tickets.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import org.koin.core.annotation.Factory

@Factory
class CanDeleteOwnerTicketsUseCase(private val repository: AssignSenderRepository) {
    enum class DeleteOwnerStatus {
        AVAILABLE,
        NOT_AVAILABLE,
        BULK_CANCEL_AVAILABLE
    }

    suspend operator fun invoke(): DeleteOwnerStatus {
        // Null assignees count as none, giving AVAILABLE; the bulk-cancel flag is read only when
        // assignees exist.
        return if (repository.getAssignees().isNullOrEmpty()) {
            DeleteOwnerStatus.AVAILABLE
        } else if (repository.isAssignBulkCancelEnabled()) {
            DeleteOwnerStatus.BULK_CANCEL_AVAILABLE
        } else {
            DeleteOwnerStatus.NOT_AVAILABLE
        }
    }
}
