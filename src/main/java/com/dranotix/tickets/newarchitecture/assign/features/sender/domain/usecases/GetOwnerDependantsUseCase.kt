/*
 * Reads the owner's dependant tickets from the repository; the result may be null as well as
 * empty.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** The tickets that go with the owner's. */
class GetOwnerDependantsUseCase(private val assignSenderRepository: AssignSenderRepository) {
    suspend operator fun invoke() = assignSenderRepository.getOwnerDependants()
}
