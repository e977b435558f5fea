/*
 * Turns a contact picked on the device into one Contact per e-mail address and per phone number.
 * It runs ContactsContract queries for the contact's id, then its structured name, then its
 * e-mails and phones. Each cursor is closed by use.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.contactspicker

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderContactsPicker
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact

/** Reads a picked contact's name, e-mail addresses and phone numbers from the device's contacts. */
class AssignSenderContactsPickerImpl(private val context: Context) : AssignSenderContactsPicker {
    override suspend fun getContactDetails(contactUri: Uri): List<Contact> {
        val resolver = context.contentResolver
        // Reads the _ID of the picked URI; a null cursor or no row gives an empty result.
        val id = resolver.query(contactUri, arrayOf(ContactsContract.Contacts._ID), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: return emptyList()
        val name = resolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME),
            "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
            arrayOf(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE), null,
        )?.use { if (it.moveToFirst()) it.getString(0).orEmpty() to it.getString(1).orEmpty() else null } ?: ("" to "")
        fun details(uri: Uri, idColumn: String, column: String, type: Contact.Type) =
            resolver.query(uri, arrayOf(column), "$idColumn = ?", arrayOf(id), null)?.use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }.orEmpty().map { Contact(name.first, name.second, type, it) }
        // E-mail entries come before phone entries. For example, one address and two numbers give
        // three contacts that share the same name.
        return details(ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS, Contact.Type.MAIL) +
            details(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, Contact.Type.PHONE)
    }
}
