/*
 * Returns whatever the repository's getAvailableTickets gives, with no filtering, so the list
 * matches the repository's own notion of the event's tickets.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** All the event's tickets in the flow. */
class GetAllTicketsUseCase(private val assignSenderRepository: AssignSenderRepository) {
    suspend operator fun invoke() = assignSenderRepository.getAvailableTickets()
}
