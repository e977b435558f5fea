/*
 * Koin keeps one TmxListDataStorage per container, rooted at filesDir and bound to TmEvent, so the
 * list file sits beside TmxObjectDataStorage's files.
 */
package com.dranotix.tickets.datastore.di

import android.content.Context
import com.dranotix.tickets.datastore.TmxListDataStorage
import com.dranotix.tickets.eventlist.TmxEventListResponseBody.TmEvent
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

/** The event list's file store under the app's files folder. */
@Module
class DataStorageModule {
    @Single
    fun eventListStorage(context: Context): TmxListDataStorage = TmxListDataStorage(context.filesDir.path, TmEvent::class.java)
}
