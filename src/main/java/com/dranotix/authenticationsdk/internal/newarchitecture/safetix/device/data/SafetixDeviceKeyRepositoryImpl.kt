package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data

import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.api.SafetixDeviceBindingRemoteDataSource
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixDeviceBindingLocalDataSource
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixDeviceKeyLocalDataSource
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceKeyRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class SafetixDeviceKeyRepositoryImpl(private val dateStoreDataSource: SafetixDeviceKeyLocalDataSource, private val bindingDeviceKey: SafetixDeviceBindingRemoteDataSource, private val bindingDeviceLocalDataSource: SafetixDeviceBindingLocalDataSource) : SafetixDeviceKeyRepository
