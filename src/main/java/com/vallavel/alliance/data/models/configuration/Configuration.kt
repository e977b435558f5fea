package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.data.admin.ConfigurationModel
import com.vallavel.alliance.sys.util.ColorParser

/**
 * One configured value of a component, keyed by its system name.
 */
data class Configuration(
    val systemName: String,
    val value: String?,
    val castValueAs: String?,
    val options: List<String>?
) {
    val isColor: Boolean
        get() = castValueAs.equals("color", ignoreCase = true)

    val colorValue: Int
        get() = ColorParser.parseColorString(value)

    companion object {
        fun box(model: ConfigurationModel): Configuration =
            Configuration(model.system_name, model.value, model.cast_value_as, model.options)
    }
}
