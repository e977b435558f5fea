/*
 * Gives the flow's two exits; the activity implements both by finishing.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.navigation

/** Where the assign flow leads out: the transfer of a ticket, or back to the member's tickets. */
interface AssignSenderNavigator {
    fun toTransfer()
    fun toMyTicketsScreen()
}
