package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface SafetixDeviceBindingRepository
