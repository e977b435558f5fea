/*
 * Sealed, so a when over the errors is exhaustive; both cases are singletons compared by identity.
 */
package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.result

/** Why a device could not be bound to an event. */
sealed class DeviceBindingError {
    /** The device has no hardware key store and attestation service for binding. */
    data object DeviceNotSupported : DeviceBindingError()
    data object TooManyBindings : DeviceBindingError()
}
