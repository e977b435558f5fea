/*
 * In-memory list of recent contacts, which AssignSenderCacheImpl rewrites on each assign.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact

import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.CurrentUserRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact

/** The contacts the member assigned tickets to, latest first. */
class ContactsSource(private val currentUserRepository: CurrentUserRepository, private val contactsPrefsManager: ContactsPrefsManager) {
    /**
     * Newest first, with assign keeping one entry per contact info ignoring case; it starts empty.
     */
    var recentContacts: List<Contact> = emptyList()
}
