/*
 * Returns the repository's getUntakenTickets list unchanged; which tickets count as taken is
 * decided there.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** The tickets that neither the owner nor an assignee holds. */
class GetTicketsForAssigneeUseCase(private val assignSenderRepository: AssignSenderRepository) {
    suspend operator fun invoke() = assignSenderRepository.getUntakenTickets()
}
