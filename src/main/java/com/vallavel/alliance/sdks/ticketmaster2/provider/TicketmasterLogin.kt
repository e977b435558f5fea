package com.vallavel.alliance.sdks.ticketmaster2.provider

import com.vallavel.alliance.sdks.ticketmaster2.helpers.TMHelper

/** Whether the member holds a valid ticketing token. */
suspend fun ticketmasterIsLoggedIn(provider: TicketmasterIgniteProvider): Boolean =
    provider.authentication?.let { TMHelper.validateAuthToken(it).isNotEmpty() } ?: false
