package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network

import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data.sources.AssignDetailsNetwork

/** Named by the generated Koin module; its definition gives only this constructor. */
class AssignDetailsNetworkImpl(private val assignDetailsService: AssignDetailsService, private val pSDKBridge: PSDKBridge) : AssignDetailsNetwork
