/*
 * Fetches member details through the authentication client and remembers the last member id whose
 * lookup returned data. A later plain refresh asks for that same member again.
 */
package com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge

import com.dranotix.authenticationsdk.Either
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.TMMemberInfo
import com.dranotix.tickets.util.UnauthorizedException

internal class MemberInfoUpdaterWithAuthSDK : MemberDetailsUpdater {

    /**
     * Updated only by updateMemberDetailsByMemberId when its lookup returns data, so a failed
     * lookup keeps the previous id.
     */
    private var lastMemberId = ""

    override suspend fun updateMemberDetails(authenticationSDKClient: TMAuthentication): TMMemberInfo? {
        return when (val either = authenticationSDKClient.fetchUserDetails(lastMemberId)) {
            is Either.Error -> {
                // A 401 error is raised as UnauthorizedException so callers can react to it; every
                // other error gives null.
                if (either.error.code == 401) {
                    throw UnauthorizedException
                } else {
                    null
                }
            }
            is Either.Data -> {
                either.data
            }
        }
    }

    override suspend fun updateMemberDetailsByMemberId(
        authenticationSDKClient: TMAuthentication,
        memberId: String
    ): TMMemberInfo? {
        // No status code is examined here, unlike updateMemberDetails; the result of getOrNull is
        // returned as it is.
        val memberInfo = authenticationSDKClient.fetchUserDetails(memberId).getOrNull()
        if (memberInfo != null) {
            lastMemberId = memberId
        }
        return memberInfo
    }
}
