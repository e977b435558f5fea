package com.vallavel.alliance.sdks.onetrust.data

/** An SDK of a consent category, as the consent domain lists it. */
data class OneTrustMappedSdk(val Name: String? = "", val SdkId: String? = "")
