package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.delete

import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceKeyRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class DeleteExistingDeviceKeyUseCase(private val repository: SafetixDeviceKeyRepository)
