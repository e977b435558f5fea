package com.dranotix.tickets.newarchitecture.assign.features.sender.domain

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Assignee
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket

/** The assign-to-others flow's tickets and assignees. */
interface AssignSenderRepository {
    suspend fun getAvailableTickets(): List<Ticket>
    suspend fun getUntakenTickets(): List<Ticket>
    suspend fun getAssignees(): List<Assignee>?
    suspend fun getOwnerDependants(): List<Ticket>?
    suspend fun isAssignBulkCancelEnabled(): Boolean
}
