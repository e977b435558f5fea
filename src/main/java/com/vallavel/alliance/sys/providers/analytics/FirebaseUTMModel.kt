package com.vallavel.alliance.sys.providers.analytics

/** The campaign parameters (utm_*) a link arrived with. */
data class FirebaseUTMModel(
    val source: String?,
    val campaign: String?,
    val medium: String?,
    val content: String?,
    val term: String?
)
