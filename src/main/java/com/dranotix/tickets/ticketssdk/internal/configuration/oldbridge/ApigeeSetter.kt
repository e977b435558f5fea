/*
 * Receives the remote configuration, which TicketsSDKClient.Builder.build fills from the
 * authentication's client name, API key and configuration.
 */
package com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge

import com.dranotix.authenticationsdk.TMApigeeConfig

/** Takes the team's remote configuration. */
interface ApigeeSetter {
    data class ApigeeConfigurationData(val clientName: String, val consumerKey: String, val configuration: TMApigeeConfig)

    fun setConfiguration(apigeeConfigurationData: ApigeeConfigurationData)
}
