/*
 * Declares a suspending load of member details that reports success as a Boolean.
 */
package com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge

/** Loads the signed-in member's details. */
interface UserInfoUpdater {
    suspend fun load(): Boolean
}
