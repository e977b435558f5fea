/*
 * Exposes the signing step as an operator invoke that turns a DeviceKey into a SignedDeviceKey
 * result, with the binding repository as its collaborator.
 */
package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.sign

import com.dranotix.authenticationsdk.internal.newarchitecture.base.BaseResult
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.DeviceKey
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceBindingRepository
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SignedDeviceKey
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.result.DeviceBindingError

/**
 * Device binding needs the device's hardware key store and the attestation service, which this build does not
 * have: the step ends in [DeviceBindingError.DeviceNotSupported].
 */
class SignDeviceUseCase(private val repository: SafetixDeviceBindingRepository) {
    /**
     * For any DeviceKey the result is SpecificError(DeviceNotSupported), never a SignedDeviceKey.
     * Code that chains sign after find or bind must handle this error at each step.
     */
    suspend operator fun invoke(deviceKey: DeviceKey): BaseResult<SignedDeviceKey, DeviceBindingError> =
        BaseResult.SpecificError(DeviceBindingError.DeviceNotSupported)
}
