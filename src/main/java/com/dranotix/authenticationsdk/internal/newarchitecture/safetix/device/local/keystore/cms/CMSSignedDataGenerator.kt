package com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.cms

/** Named by the generated Koin module; its definition gives only this constructor. */
class CMSSignedDataGenerator()
