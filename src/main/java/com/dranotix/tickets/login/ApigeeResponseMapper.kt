/*
 * Maps the remote configuration's modern-accounts entries into TMLoginConfiguration objects for
 * the host and archtics backends. If the section is missing at either level, the result is null
 * instead of a configuration.
 */
package com.dranotix.tickets.login

import com.dranotix.authenticationsdk.ModernAccountsData
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.tickets.login.config.TMLoginConfiguration

/** Turns the remote configuration's sign-in services into the backends' sign-in configurations. */
class ApigeeResponseMapper {
    fun buildHostTMLoginConfiguration(config: TMApigeeConfig): TMLoginConfiguration? =
        config.modernAccounts?.host?.toConfiguration(null, TMLoginApi.BackendName.HOST)

    fun buildArchticsTMLoginConfiguration(config: TMApigeeConfig, clientName: String): TMLoginConfiguration? =
        config.modernAccounts?.archtics?.toConfiguration(clientName, TMLoginApi.BackendName.ARCHTICS)

    private fun ModernAccountsData.toConfiguration(clientName: String?, backend: TMLoginApi.BackendName) =
        TMLoginConfiguration(consumerKey, clientId, "$redirectScheme://login", "", null, null, loginUrl, clientName, "", backend)
}
