/*
 * Holds an error or data in one sealed type. Callers branch on it with wrap or test it with
 * isData.
 */
package com.dranotix.tickets.util

/** A result that holds either an error [E] or data [D]. */
sealed class Either<out E, out D> {
    data class Error<out E>(val e: E) : Either<E, Nothing>()
    data class Data<out D>(val d: D) : Either<Nothing, D>()

    /**
     * False means the value is an Error.
     */
    val isData: Boolean get() = this is Data

    /** Hands the error or the data to its function and gives back what that returns. */
    inline fun <R> wrap(onError: (E) -> R, onData: (D) -> R): R = when (this) {
        is Error -> onError(e)
        is Data -> onData(d)
    }
}
