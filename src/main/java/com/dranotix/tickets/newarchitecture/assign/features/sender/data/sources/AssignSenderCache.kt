package com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** The flow's state in memory. */
interface AssignSenderCache : AssignSenderRepository
