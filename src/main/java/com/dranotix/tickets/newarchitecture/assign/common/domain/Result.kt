/*
 * Models an assign action as loading, succeeded with data, or failed with a Throwable. Error and
 * Loading are typed with Nothing, so they fit any Result<T>.
 */
package com.dranotix.tickets.newarchitecture.assign.common.domain

/** The outcome of an assign action: its data, its error, or still loading. */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val error: Throwable) : Result<Nothing>()
    data object Loading : Result<Nothing>()
}
