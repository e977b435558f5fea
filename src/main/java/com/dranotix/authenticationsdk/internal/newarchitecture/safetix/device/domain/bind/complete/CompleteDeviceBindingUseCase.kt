package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.complete

import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceBindingRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class CompleteDeviceBindingUseCase(private val repository: SafetixDeviceBindingRepository)
