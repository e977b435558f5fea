/*
 * Returns the repository's recent contacts as they are, with no validation or ordering applied
 * here.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** The contacts the member assigned tickets to before. */
class GetRecentContactsUseCase(private val assignSenderRepository: AssignSenderRepository) {
    suspend operator fun invoke() = assignSenderRepository.getRecentContacts()
}
