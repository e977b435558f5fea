package com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact

import android.content.Context
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.CurrentUserRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class ContactsPrefsManagerImpl(private val context: Context, private val currentUserRepository: CurrentUserRepository) : ContactsPrefsManager
