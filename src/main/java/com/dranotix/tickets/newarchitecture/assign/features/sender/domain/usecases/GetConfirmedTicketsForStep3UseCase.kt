/*
 * Builds step 3's rows from the repository's available tickets. The owner's ticket and the owner's
 * dependants are removed first. Each remaining ticket is then paired with the assignee whose
 * selected ticket it is, dropped if some assignee holds it as a dependant, or kept with no
 * assignee.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.AssignSenderState.Step3.Confirmed.ConfirmedTicket
/** Step 3's tickets: each assignee's main ticket with the assignee, and the tickets no one holds yet. */
class GetConfirmedTicketsForStep3UseCase(private val assignSenderRepository: AssignSenderRepository) {
    suspend operator fun invoke(): List<ConfirmedTicket> {
        val assignees = assignSenderRepository.getAssignees().orEmpty()
        val owner = assignSenderRepository.getOwnerTicket()
        val ownerDependants = assignSenderRepository.getOwnerDependants().orEmpty()
        // When getOwnerTicket returns null, owner?.id is null, so the owner test keeps every
        // ticket with a non-null id; all matching here is by id only.
        return assignSenderRepository.getAvailableTickets().filter { it.id != owner?.id && ownerDependants.none { d -> d.id == it.id } }.mapNotNull { ticket ->
            val assignee = assignees.firstOrNull { it.selectedTicket.id == ticket.id }
            when {
                // Checked before the dependant test, so a ticket that is an assignee's selected
                // ticket always gets a row with that assignee.
                assignee != null -> ConfirmedTicket(ticket, assignee)
                // A ticket held as any assignee's dependant gets no row of its own; only that
                // assignee's selected ticket carries the entry.
                assignees.any { a -> a.dependantTickets.orEmpty().any { it.id == ticket.id } } -> null
                else -> ConfirmedTicket(ticket, null)
            }
        }
    }
}
