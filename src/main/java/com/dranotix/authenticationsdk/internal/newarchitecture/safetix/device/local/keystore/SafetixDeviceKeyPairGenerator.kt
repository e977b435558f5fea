package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore

/** Named by the generated Koin module; its definition gives only this constructor. */
class SafetixDeviceKeyPairGenerator(private val keyStoreProvider: SafetixSystemKeyStoreProvider)
