/*
 * Use case that accepts a pending assignment through the details repository and gives back the
 * accepted ticket count.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread
import com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.AssignDetailsRepository

/** Accepts a pending assignment; gives the number of tickets accepted. */
class AcceptAssign(private val assignDetailsRepository: AssignDetailsRepository, private val postExecutionThread: PostExecutionThread) : FlowUseCase {
    /**
     * Runs in the caller's coroutine, and failures propagate; AssignDetailsViewModel turns them
     * into an Accept error.
     */
    suspend operator fun invoke(eventId: String, assignId: String): Int = assignDetailsRepository.accept(eventId, assignId)
}
