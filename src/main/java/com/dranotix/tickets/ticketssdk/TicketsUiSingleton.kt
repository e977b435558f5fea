/*
 * Holds the host app's no-events button: what it opens and its label.
 */
package com.dranotix.tickets.ticketssdk

import android.content.Context

/** The host app's additions to the tickets screens: a button on the no-events card. */
object TicketsUiSingleton {
    data class NoEventButtonState(val noEventButtonDestination: ((Context) -> Unit)? = null, val noEventButtonText: String? = null)

    var noEventButtonState = NoEventButtonState()

    /**
     * True only when there is a destination and the text is not empty; if either is missing, the
     * result is false.
     */
    fun hasCustomNoEvent(): Boolean = noEventButtonState.noEventButtonDestination != null && !noEventButtonState.noEventButtonText.isNullOrEmpty()
}
