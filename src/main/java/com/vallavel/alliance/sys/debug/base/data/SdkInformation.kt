package com.vallavel.alliance.sys.debug.base.data

/** One SDK or dependency on the SDK information screen. */
data class SdkInformation(
    val name: String,
    val version: String?,
    val packageName: String?
)
