package com.vallavel.alliance.sys.debug.base.data

/** One SDK or dependency on the SDK information screen; infoAction says what tapping it does. */
data class SdkInformation(
    val sdkName: String,
    val version: String?,
    val packageName: String? = null,
    val infoAction: DebugInfoPressAction? = null,
    val infoLink: String? = null
)
