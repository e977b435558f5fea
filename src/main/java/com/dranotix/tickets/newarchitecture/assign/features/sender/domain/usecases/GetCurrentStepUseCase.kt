/*
 * Reads the stored step number from the repository, with no mapping or check of its range.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** The flow's step: 1 who attends, 2 the owner's ticket, 3 the others' tickets. */
class GetCurrentStepUseCase(private val assignSenderRepository: AssignSenderRepository) {
    suspend operator fun invoke(): Int = assignSenderRepository.getCurrentStep()
}
