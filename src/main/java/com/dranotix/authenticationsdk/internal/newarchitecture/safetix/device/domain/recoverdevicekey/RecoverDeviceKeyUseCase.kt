package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.recoverdevicekey

import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceKeyRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class RecoverDeviceKeyUseCase(private val safetixDeviceKeyRepository: SafetixDeviceKeyRepository)
