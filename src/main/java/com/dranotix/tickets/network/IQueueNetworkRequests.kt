/*
 * Lets callers hand a Volley request to a queue without knowing which queue is used.
 */
package com.dranotix.tickets.network

import com.android.volley.Request

/** Queues the SDK's backend calls. */
interface IQueueNetworkRequests {
    fun addNewRequest(request: Request<*>)
}
