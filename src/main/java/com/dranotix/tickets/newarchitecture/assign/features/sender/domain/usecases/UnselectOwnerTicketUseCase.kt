/*
 * Confirms the owner with no ticket and no dependants, the null form of
 * ConfirmOwnerTicketsUseCase, without its loading and error flow.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** The owner keeps no ticket: all of them go to others (step 3). */
class UnselectOwnerTicketUseCase(private val assignSenderRepository: AssignSenderRepository) {
    suspend operator fun invoke() = assignSenderRepository.confirmOwner(null, null)
}
