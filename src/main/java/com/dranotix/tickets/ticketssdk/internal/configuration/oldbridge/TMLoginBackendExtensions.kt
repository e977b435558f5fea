/*
 * Maps a login backend name to the authentication client's source type.
 */
package com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.tickets.login.TMLoginApi

internal fun TMLoginApi.BackendName.toClientType(isLoggedInToSportXR: Boolean): AuthSource {
    return when (this) {
        TMLoginApi.BackendName.HOST -> {
            // The HOST backend maps to SPORTXR instead of HOST when the caller passes
            // isLoggedInToSportXR as true.
            if (isLoggedInToSportXR) {
                AuthSource.SPORTXR
            } else {
                AuthSource.HOST
            }
        }
        TMLoginApi.BackendName.ARCHTICS -> AuthSource.ARCHTICS
        TMLoginApi.BackendName.MICROFLEX -> AuthSource.MFX
        TMLoginApi.BackendName.SPORTXR -> AuthSource.SPORTXR
    }
}
