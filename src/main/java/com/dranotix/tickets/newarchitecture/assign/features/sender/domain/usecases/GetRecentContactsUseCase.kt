package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class GetRecentContactsUseCase(private val assignSenderRepository: AssignSenderRepository)
