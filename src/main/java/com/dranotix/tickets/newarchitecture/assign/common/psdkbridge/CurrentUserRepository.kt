package com.dranotix.tickets.newarchitecture.assign.common.psdkbridge

/** Named by the generated Koin module; its definition gives only this constructor. */
class CurrentUserRepository(private val pSDKBridge: PSDKBridge)
