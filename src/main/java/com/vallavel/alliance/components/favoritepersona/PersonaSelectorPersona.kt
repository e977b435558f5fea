package com.vallavel.alliance.components.favoritepersona

import com.google.gson.annotations.SerializedName

/**
 * One tab of the persona picker, from the picker component's "persona_grouping_json": its title
 * and the persona property and value that pick the personas it lists.
 */
data class PersonaSelectorPersona(
    @SerializedName("persona_section_name") val personaSectionName: String? = null,
    @SerializedName("persona_filter_property") val personaFilterProperty: String? = null,
    @SerializedName("persona_filter_value") val personaFilterValue: String? = null
)
