/*
 * Error is Serializable so that it can be stored in a Bundle.
 */
package com.dranotix.tickets.common

import java.io.Serializable

/** The SDK's error page: its [Error] is handed to the host app as a fragment result. */
object ErrorFragment {
    data class Error(val code: Int, val message: String?) : Serializable
}
