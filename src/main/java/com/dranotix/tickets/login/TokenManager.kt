/*
 * Gets a backend's access token from the client's authentication. The calling thread blocks until
 * the token arrives, and a null backend is treated as archtics.
 */
package com.dranotix.tickets.login

import android.content.Context
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.toClientType
import kotlinx.coroutines.runBlocking

/** The member's access tokens, as the client's authentication holds (and refreshes) them. */
class TokenManager(private val context: Context, private val configManager: ConfigManager) {

    /** The backend's token, or "" when the member is not signed in to it. */
    fun getAccessToken(backendName: TMLoginApi.BackendName?): String {
        val auth = TicketsSDKSingleton.ticketsSdkClient?.authentication ?: return ""
        // The backend is converted to the client's token source together with ConfigManager's
        // SportXR setting, so the same backend name can map to a different source.
        val source = (backendName ?: TMLoginApi.BackendName.ARCHTICS).toClientType(configManager.isSportXR())
        // runBlocking lets this plain function call the suspending getToken and holds the caller
        // until it returns. A null token becomes an empty string.
        return runBlocking { auth.getToken(source) }.orEmpty()
    }

    companion object {
        @JvmStatic fun getInstance(): TokenManager = TicketsSdkKoinContext.koin.get()
    }
}
