package com.vallavel.alliance.constants

import com.vallavel.alliance.data.models.configuration.Component

/** The size of the inline ads of a list, as the persona's ad configuration gives it ("banner_size"). */
enum class AllianceAdSize {
    SMART_BANNER;

    companion object {
        /** The size named by the configuration's "banner_size"; SMART_BANNER when it names none. */
        @JvmStatic
        fun getSizeFromComponent(component: Component): AllianceAdSize =
            component.getStringConfigurationOrNull(Components.AdConfig.Configurations.BANNER_SIZE)
                ?.let { size -> values().firstOrNull { it.name.equals(size.trim(), ignoreCase = true) } }
                ?: SMART_BANNER
    }
}
