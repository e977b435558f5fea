package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.start

import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceBindingRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class StartDeviceBindingUseCase(private val repository: SafetixDeviceBindingRepository)
