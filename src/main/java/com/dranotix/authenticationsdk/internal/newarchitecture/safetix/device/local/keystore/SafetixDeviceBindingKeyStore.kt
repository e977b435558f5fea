package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore

import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixDeviceBindingLocalDataSource
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.cms.CMSSignedDataGenerator

/** Named by the generated Koin module; its definition gives only this constructor. */
class SafetixDeviceBindingKeyStore(private val cmsSignedDataGenerator: CMSSignedDataGenerator, private val keyPairGenerator: SafetixDeviceKeyPairGenerator, private val certificateChainGenerator: SafetixDeviceCertificateChainGenerator, private val keyStoreProvider: SafetixSystemKeyStoreProvider) : SafetixDeviceBindingLocalDataSource
