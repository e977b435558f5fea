package com.vallavel.alliance.data.models.extras

/** The outcome of a manifest check: whether a new configuration was published (and when), or the app must update. */
data class ConfigurationUpdateData(
    val shouldUpdateConfig: Boolean,
    val lastUpdatedString: String = "",
    val shouldForceAppUpdate: Boolean = false
)
