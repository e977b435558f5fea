package com.dranotix.tickets.mfa

/**
 * Stand-in for the sign-in service's multi-factor check of the member before a barcode shows, which this build
 * cannot have: no member is verified, so the screen asks for the check (the MFA screen's success is what shows it).
 */
class MFATokenVerifier {
    fun verify(memberId: String?, onVerified: (Boolean) -> Unit) = onVerified(false)
}
