/*
 * Error is a Resource<Nothing>, so covariance lets one Error stand for any Resource<T>.
 */
package com.dranotix.purchase.internal.util

/** A use case's result: its data, or the exception that ended it. */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val exception: Exception) : Resource<Nothing>()
}
