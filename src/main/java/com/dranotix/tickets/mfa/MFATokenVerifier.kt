/*
 * Reports through a callback whether the authentication holds a device verification token for the
 * member. The lookup runs in a coroutine and the answer is delivered on the main thread.
 */
package com.dranotix.tickets.mfa

import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Whether the member has passed the multi-factor check on this device: the authentication's stored verification. */
class MFATokenVerifier {
    fun verify(memberId: String?, onVerified: (Boolean) -> Unit) {
        val authentication = TicketsSDKSingleton.ticketsSdkClient?.authentication
        // With no member id or no client, the answer is false and it arrives synchronously on the
        // caller's thread.
        if (memberId == null || authentication == null) return onVerified(false)
        CoroutineScope(Dispatchers.Main).launch { onVerified(authentication.getDeviceVerificationToken(memberId) != null) }
    }
}
