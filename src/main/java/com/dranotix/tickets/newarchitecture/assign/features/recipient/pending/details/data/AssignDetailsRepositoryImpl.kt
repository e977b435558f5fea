package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data.sources.AssignDetailsNetwork
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.AssignDetailsRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class AssignDetailsRepositoryImpl(private val assignDetailsNetwork: AssignDetailsNetwork) : AssignDetailsRepository
