package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface SafetixAttestationRemoteDataSource
