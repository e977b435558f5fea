/*
 * Exposes the lookup of the member's device key as an operator invoke, built from the key
 * repository and the key recovery use case.
 */
package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.devicebindingrequired

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.internal.newarchitecture.base.BaseResult
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.DeviceKey
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceKeyRepository
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.recoverdevicekey.RecoverDeviceKeyUseCase
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.result.DeviceBindingError

/**
 * Device binding needs the device's hardware key store and the attestation service, which this build does not
 * have: the step ends in [DeviceBindingError.DeviceNotSupported].
 */
class FindDeviceKeyUseCase(private val repository: SafetixDeviceKeyRepository, private val recoverDeviceKeyUseCase: RecoverDeviceKeyUseCase) {
    /**
     * Every call, for any token, app id, app name, API key or auth source, yields
     * SpecificError(DeviceNotSupported) and never a DeviceKey. A caller checking whether binding
     * is required gets that error each time.
     */
    suspend operator fun invoke(token: String, appId: String, appName: String, apiKey: String, authSource: AuthSource): BaseResult<DeviceKey, DeviceBindingError> =
        BaseResult.SpecificError(DeviceBindingError.DeviceNotSupported)
}
