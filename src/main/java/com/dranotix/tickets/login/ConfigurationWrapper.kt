/*
 * Narrows ConfigManager to two reads: the transfer switch and the team's display name.
 */
package com.dranotix.tickets.login

/** Read access to the SDK's configuration for parts that are handed it. */
class ConfigurationWrapper(private val configManager: ConfigManager) {
    fun isTransferEnabled() = configManager.isTransferEnabled
    fun teamDisplayName() = configManager.teamDisplayName
}
