package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/** A persona's colours, as the admin feed gives them (colour strings). */
@Serializable
data class PersonaColorModel(
    val primary: String? = null,
    val secondary: String? = null,
    val accent: String? = null,
    val text: String? = null,
    val screen_background: String? = null
)
