package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.datamanager

import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixDeviceKeyLocalDataSource
import com.squareup.moshi.Moshi

/** Named by the generated Koin module; its definition gives only this constructor. */
class SafetixDeviceKeyDataStore(private val dataStore: Any, private val moshi: Moshi) : SafetixDeviceKeyLocalDataSource
