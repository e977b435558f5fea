package com.vallavel.alliance.sys.debug.base.data

/** A line of text; tapping it applies pressAction to value (a deep link to open, or text to copy). */
data class DebugInfoText(
    val text: String,
    val pressAction: DebugInfoPressAction? = null,
    val value: String? = null
) : DebugListing
