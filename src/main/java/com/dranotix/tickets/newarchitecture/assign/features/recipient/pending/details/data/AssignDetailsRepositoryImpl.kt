/*
 * Implements the details repository by delegating every member to the network source, so details
 * and acceptance always go to the backend, with no caching.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data.sources.AssignDetailsNetwork
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.AssignDetailsRepository

class AssignDetailsRepositoryImpl(private val assignDetailsNetwork: AssignDetailsNetwork) : AssignDetailsRepository by assignDetailsNetwork
