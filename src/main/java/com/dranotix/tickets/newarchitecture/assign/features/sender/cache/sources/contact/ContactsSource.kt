package com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact

import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.CurrentUserRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class ContactsSource(private val currentUserRepository: CurrentUserRepository, private val contactsPrefsManager: ContactsPrefsManager)
