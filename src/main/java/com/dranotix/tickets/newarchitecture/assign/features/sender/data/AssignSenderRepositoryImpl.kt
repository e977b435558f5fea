package com.dranotix.tickets.newarchitecture.assign.features.sender.data

import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderCache
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderContactsPicker
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderNetwork
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** The flow's tickets and assignees, as its cache holds them. */
class AssignSenderRepositoryImpl(
    private val assignSenderCache: AssignSenderCache,
    private val assignSenderNetwork: AssignSenderNetwork,
    private val assignSenderContactsPicker: AssignSenderContactsPicker,
) : AssignSenderRepository by assignSenderCache
