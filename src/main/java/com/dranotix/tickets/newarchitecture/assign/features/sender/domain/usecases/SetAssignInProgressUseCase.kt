/*
 * Hands the repository the flow's starting data: the assignments already in place and the tickets
 * as the screen shows them.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.AssignInProgressUI
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.TicketUI
/** Starts the flow from the event's tickets and the assignments they carry. */
class SetAssignInProgressUseCase(private val assignSenderRepository: AssignSenderRepository) {
    /**
     * Returns whatever setAssignInProgress returns, Unit by its declaration.
     */
    suspend operator fun invoke(assignInProgress: AssignInProgressUI, allTickets: List<TicketUI>) =
        assignSenderRepository.setAssignInProgress(assignInProgress, allTickets)
}
