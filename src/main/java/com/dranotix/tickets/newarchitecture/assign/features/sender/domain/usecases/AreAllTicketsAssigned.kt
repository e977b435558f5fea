/*
 * Reports whether every ticket is assigned: true when the repository's untaken-ticket list is
 * empty, which includes having no tickets at all.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import org.koin.core.annotation.Factory

@Factory
class AreAllTicketsAssigned(private val repository: AssignSenderRepository) {
    suspend operator fun invoke(): Boolean {
        return repository.getUntakenTickets().isEmpty()
    }
}
