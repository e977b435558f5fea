/*
 * Builds a ticketing configuration from a configuration component and keeps the last saved one in
 * a process-wide field that screens such as the debug screen read. Building and saving are
 * separate steps: getIgniteConfigurationFromComponent never changes currentConfiguration.
 */
package com.vallavel.alliance.sdks.ticketmaster2.util

import com.vallavel.alliance.data.models.configuration.Component

/** Reads the ticketing keys from a configuration component and keeps the ones in use. */
object TMIgniteKeyManager {
    var currentConfiguration: TMIgniteConfiguration? = null
        /**
         * Null until the first save; only saveCurrentIgniteConfiguration changes it.
         */
        private set

    /** The component's `consumer_api_key` and `display_name` (the team), or null when it has no key. */
    fun getIgniteConfigurationFromComponent(component: Component): TMIgniteConfiguration? {
        val key = component.getStringConfigurationOrNull("consumer_api_key") ?: return null
        return TMIgniteConfiguration(
            consumerKey = key,
            serviceTeam = component.getStringConfigurationOrNull("display_name") ?: "",
            contextTag = component.getStringConfigurationOrNull("context_tag"),
        )
    }

    fun saveCurrentIgniteConfiguration(configuration: TMIgniteConfiguration) {
        currentConfiguration = configuration
    }
}
