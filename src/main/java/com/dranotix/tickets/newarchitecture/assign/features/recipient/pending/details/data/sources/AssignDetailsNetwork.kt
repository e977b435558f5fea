package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data.sources

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.AssignDetailsRepository

/** The backend's assignment details and acceptance. */
interface AssignDetailsNetwork : AssignDetailsRepository
