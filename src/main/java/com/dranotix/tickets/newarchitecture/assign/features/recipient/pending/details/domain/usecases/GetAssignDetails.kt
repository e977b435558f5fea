package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread
import com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.AssignDetailsRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class GetAssignDetails(private val assignDetailsRepository: AssignDetailsRepository, private val postExecutionThread: PostExecutionThread) : FlowUseCase
