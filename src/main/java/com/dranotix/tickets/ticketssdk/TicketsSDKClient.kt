/*
 * Builds the SDK's client. The builder collects an authentication and optional colours. Before it
 * makes the client, build passes the authentication's client name, API key and configuration to
 * the SDK's configuration, so the configuration is set before any screen uses the client.
 */
package com.dranotix.tickets.ticketssdk

import android.content.Context
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.ApigeeSetter

/** The tickets SDK's client: the authentication it signs in and fetches with, and the colours of its screens. */
class TicketsSDKClient private constructor(val authentication: TMAuthentication, val colors: TicketsColors?) {

    class Builder {
        private var authentication: TMAuthentication? = null
        private var colors: TicketsColors? = null

        fun authenticationSDKClient(authentication: TMAuthentication) = apply { this.authentication = authentication }

        fun colors(colors: TicketsColors) = apply { this.colors = colors }

        /** Hands the authentication's remote configuration on to the SDK's configuration; null without an authentication. */
        suspend fun build(context: Context): TicketsSDKClient? {
            // Without an authentication, build stops here: the configuration is left unchanged and
            // the result is null. Colours alone never make a client.
            val auth = authentication ?: return null
            (ConfigManager.getInstance() as ApigeeSetter).setConfiguration(
                ApigeeSetter.ApigeeConfigurationData(auth.clientName, auth.apiKey, auth.configuration)
            )
            return TicketsSDKClient(auth, colors)
        }
    }
}
