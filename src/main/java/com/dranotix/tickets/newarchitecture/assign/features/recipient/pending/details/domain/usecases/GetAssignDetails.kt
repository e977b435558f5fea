/*
 * Use case that loads one pending assignment by event and assign id from the details repository.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread
import com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.AssignDetailsRepository

/** A pending assignment's details. */
class GetAssignDetails(private val assignDetailsRepository: AssignDetailsRepository, private val postExecutionThread: PostExecutionThread) : FlowUseCase {
    /**
     * Suspends in the caller's coroutine and rethrows any failure. AssignDetailsViewModel maps an
     * HTTP 401 to a session-expired state and any other error to a load failure.
     */
    suspend operator fun invoke(eventId: String, assignId: String): PendingAssign = assignDetailsRepository.getDetails(eventId, assignId)
}
