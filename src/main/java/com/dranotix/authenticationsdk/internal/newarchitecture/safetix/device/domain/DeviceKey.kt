package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain

/** A device key of the app for one member, as the device's key store holds it. */
data class DeviceKey(val keyId: String, val publicKey: String)

/** A device key attested and signed for one event. */
data class SignedDeviceKey(val keyId: String, val signature: String)
