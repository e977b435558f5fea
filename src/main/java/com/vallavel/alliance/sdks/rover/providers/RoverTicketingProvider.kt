/*
 * Routes the app's ticketing credential calls to the matching Rover authorizer for Ticketmaster,
 * SeatGeek or AXS. Each branch resolves that authorizer's singleton from the shared Rover
 * instance, and when the instance is absent the safe call does nothing. Any other source only
 * produces a verbose log line.
 */
package com.vallavel.alliance.sdks.rover.providers

import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.sys.providers.interfaces.TicketingCredentialManager
import io.rover.sdk.axs.AxsAuthorizer
import io.rover.sdk.core.Rover
import io.rover.sdk.seatgeek.SeatGeekAuthorizer
import io.rover.sdk.ticketmaster.TicketmasterAuthorizer
import timber.log.Timber

class RoverTicketingProvider : TicketingCredentialManager {

    /**
     * Only the chosen source's authorizer is cleared, and credentials held by the other
     * authorizers stay as they are.
     */
    override fun clearCredentials(source: TicketingProvider) {
        when (source) {
            TicketingProvider.TICKETMASTER -> {
                Rover.failableShared?.resolveSingletonOrFail(TicketmasterAuthorizer::class.java)?.clearCredentials()
            }
            TicketingProvider.SEATGEEK -> {
                Rover.failableShared?.resolveSingletonOrFail(SeatGeekAuthorizer::class.java)?.clearCredentials()
            }
            TicketingProvider.AXS -> {
                Rover.failableShared?.resolveSingletonOrFail(AxsAuthorizer::class.java)?.clearCredentials()
            }
            else -> {
                Timber.v("clearCredentials called with unknown source")
            }
        }
    }

    /**
     * Ticketmaster and SeatGeek receive only memberId, and AXS also receives the two flash ids.
     * firstName, lastName and email are not used by any branch.
     */
    override fun setCredentials(
        source: TicketingProvider,
        memberId: String,
        firstName: String?,
        lastName: String?,
        email: String?,
        flashMemberId: String?,
        flashMobileId: String?,
    ) {
        when (source) {
            TicketingProvider.TICKETMASTER -> {
                Rover.failableShared?.resolveSingletonOrFail(TicketmasterAuthorizer::class.java)?.setTicketmasterId(memberId)
            }
            TicketingProvider.SEATGEEK -> {
                Rover.failableShared?.resolveSingletonOrFail(SeatGeekAuthorizer::class.java)?.setSeatGeekId(memberId)
            }
            TicketingProvider.AXS -> {
                // The flash ids are nullable and are passed to the AXS authorizer unchanged,
                // including when they are null.
                Rover.failableShared?.resolveSingletonOrFail(AxsAuthorizer::class.java)?.setUserId(memberId, flashMemberId, flashMobileId)
            }
            else -> {
                Timber.v("setCredentials called with unknown source")
            }
        }
    }
}
