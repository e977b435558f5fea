package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread
import com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class DeleteAssigneeUseCase(private val assignSenderRepository: AssignSenderRepository, private val postExecutionThread: PostExecutionThread) : FlowUseCase
