package com.vallavel.alliance.sys.debug.base.data

/** A key and its value; pressAction says what tapping the row does with the value. */
data class DebugInfoKVPair(
    val key: String,
    val value: String? = null,
    val pressAction: DebugInfoPressAction? = null
) : DebugListing
