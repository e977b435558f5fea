package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface SafetixSystemKeyStoreProvider
