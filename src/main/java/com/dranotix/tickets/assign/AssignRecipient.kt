package com.dranotix.tickets.assign

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody

// isRecipient of AssignExt.kt, which waits for the assign part (issue 18, job 3): this file goes once AssignExt.kt
// is in the build.
fun TmxEventTicketsResponseBody.EventTicket.isRecipient(
    phone: String?,
    email: String?
): Boolean {
    val assign = this.assign ?: return false

    // Only assignments whose type contains "OTHER", in any case, can mark the current user as
    // recipient.
    if (assign.assignType?.uppercase()?.contains("OTHER") != true) return false

    val ticketEmail = assign.recipient?.email
    val ticketPhone = assign.recipient?.phone

    // Both values must be non-blank and exactly equal, case included. Blank input never matches.
    val targetIsEmail = !email.isNullOrBlank() && !ticketEmail.isNullOrBlank() && ticketEmail == email
    val targetIsPhone = !phone.isNullOrBlank() && !ticketPhone.isNullOrBlank() && ticketPhone == phone

    return targetIsEmail || targetIsPhone
}
