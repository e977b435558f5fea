/*
 * Wraps a shared flow so any code can post without suspending, and every collector receives each
 * message.
 */
package com.dranotix.tickets.eventlist

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Hands messages from the events screen's model to its list pages and back; the recent messages are kept for pages that start later. */
class BusManager<T> {
    /**
     * Keeps the last 16 messages for new collectors plus 16 more in the buffer. When the buffer is
     * full the oldest message is dropped, so tryEmit below never fails or suspends.
     */
    private val flow = MutableSharedFlow<T>(replay = 16, extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val events: SharedFlow<T> = flow

    fun post(message: T) {
        flow.tryEmit(message)
    }
}
