/*
 * Records which screen opened an assignment's details, and carries the assignment when the caller
 * already has it.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.model

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign

/** Where an assignment's details were opened from, with the assignment when one is at hand. */
data class AssignDetailsSource(val flow: String, val assignEventDetails: PendingAssign? = null) {
    companion object {
        /**
         * Values for flow; the transfers list sends the second one.
         */
        const val ASSIGN_ACCEPT_UNKNOWN_FLOW = "assign_accept_unknown_flow"
        const val ASSIGN_ACCEPT_TRANSFERS_LIST_FLOW = "assign_accept_transfers_list_flow"
    }
}
