/*
 * Success and SpecificError carry a payload. GenericError and NetworkError are single objects
 * that, through out variance and Nothing, fit any BaseResult<S, E>. As a result, a when over the
 * four cases is exhaustive.
 */
package com.dranotix.authenticationsdk.internal.newarchitecture.base

/** The outcome of a device-binding step: a value, a known error, or a generic or network failure. */
sealed class BaseResult<out S, out E> {
    data class Success<S>(val value: S) : BaseResult<S, Nothing>()
    data class SpecificError<E>(val error: E) : BaseResult<Nothing, E>()
    data object GenericError : BaseResult<Nothing, Nothing>()
    data object NetworkError : BaseResult<Nothing, Nothing>()
}
