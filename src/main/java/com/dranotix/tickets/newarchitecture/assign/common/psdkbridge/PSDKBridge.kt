package com.dranotix.tickets.newarchitecture.assign.common.psdkbridge

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface PSDKBridge
