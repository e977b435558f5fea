package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.remote

import android.content.Context
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixAttestationRemoteDataSource

/** Named by the generated Koin module; its definition gives only this constructor. */
class PlayIntegrityTokenProvider(private val mAppContext: Context) : SafetixAttestationRemoteDataSource
