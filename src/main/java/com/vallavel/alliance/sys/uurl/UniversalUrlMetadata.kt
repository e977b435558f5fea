package com.vallavel.alliance.sys.uurl

/** What the admin host holds for one universal URL: the link it opens, else the URL to fall back to. */
data class UniversalUrlMetadata(
    val link: String? = null,
    val fallback_url: String? = null,
)
