package com.vallavel.alliance.sys.debug.base.data

/** A section title in a debug list. */
data class DebugHeader(val title: String) : DebugListing
