package com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources

import android.net.Uri
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact

/** The device's contacts. */
interface AssignSenderContactsPicker {
    /** The e-mail addresses and phone numbers of the picked contact, one [Contact] each. */
    suspend fun getContactDetails(contactUri: Uri): List<Contact>
}
