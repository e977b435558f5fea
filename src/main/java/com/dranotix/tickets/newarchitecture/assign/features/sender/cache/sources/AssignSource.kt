/*
 * Mutable holder of the flow's assignees and bulk-cancel flag, shared through
 * AssignSenderCacheImpl.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Assignee

/** The assignees in the flow, and whether the event lets the owner cancel all assignments at once. */
class AssignSource() {
    /**
     * AssignSenderCacheImpl replaces this list whole on each change.
     */
    var assignees: List<Assignee> = emptyList()
    var bulkCancelEnabled: Boolean = false
}
