package com.vallavel.alliance.sys.debug.base.data

/** One row of a debug list (a header, a key/value pair, a tappable text line or a switch). */
interface DebugListing
