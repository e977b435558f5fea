/*
 * Reads the owner's ticket from the repository, which may give null; step 3's list then drops no
 * ticket.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** The ticket the owner keeps, once confirmed. */
class GetOwnerTicketUseCase(private val assignSenderRepository: AssignSenderRepository) {
    suspend operator fun invoke() = assignSenderRepository.getOwnerTicket()
}
