/*
 * Gathers the binding steps (start, complete, sign, attest and delete use cases) and the binding
 * repository behind one invokable entry. Its typed result is a SignedDeviceKey on success or a
 * DeviceBindingError, so callers branch on BaseResult's cases.
 */
package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.internal.newarchitecture.base.BaseResult
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.DeviceKey
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceBindingRepository
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SignedDeviceKey
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.attest.AttestDeviceKeyUseCase
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.complete.CompleteDeviceBindingUseCase
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.delete.DeleteExistingDeviceKeyUseCase
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.start.StartDeviceBindingUseCase
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.result.DeviceBindingError
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.sign.SignDeviceUseCase

/**
 * Device binding needs the device's hardware key store and the attestation service, which this build does not
 * have: the step ends in [DeviceBindingError.DeviceNotSupported].
 */
class BindDeviceUseCase(private val startDeviceBindingUseCase: StartDeviceBindingUseCase, private val deviceBindingRepository: SafetixDeviceBindingRepository, private val completeDeviceBindingUseCase: CompleteDeviceBindingUseCase, private val signDeviceUseCase: SignDeviceUseCase, private val attestDeviceKeyUseCase: AttestDeviceKeyUseCase, private val deleteExistingDeviceKeyUseCase: DeleteExistingDeviceKeyUseCase) {
    /**
     * Whatever token, app, event, key or auth source is passed, the answer is
     * SpecificError(DeviceNotSupported). Callers never see Success, GenericError or NetworkError
     * from this step, so any flow that needs a SignedDeviceKey has to stop or fall back on this
     * error.
     */
    suspend operator fun invoke(token: String, appId: String, eventId: String, appName: String, apiKey: String, authSource: AuthSource): BaseResult<SignedDeviceKey, DeviceBindingError> =
        BaseResult.SpecificError(DeviceBindingError.DeviceNotSupported)
}
