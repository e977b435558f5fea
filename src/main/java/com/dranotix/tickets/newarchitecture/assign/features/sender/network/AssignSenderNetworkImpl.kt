package com.dranotix.tickets.newarchitecture.assign.features.sender.network

import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderNetwork

/** Named by the generated Koin module; its definition gives only this constructor. */
class AssignSenderNetworkImpl(private val assignSenderService: AssignSenderService) : AssignSenderNetwork
