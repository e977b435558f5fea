// Stand-in for the response adapter library (com.github.haroldadmin:NetworkResponseAdapter, not served by Maven
// Central): the result type of a suspending Retrofit call, success or one of three errors.
package com.haroldadmin.cnradapter

import java.io.IOException
import retrofit2.Response

sealed interface NetworkResponse<S, E> {
    data class Success<S, E>(val body: S, val response: Response<*>) : NetworkResponse<S, E> {
        val code: Int get() = response.code()
    }

    sealed interface Error<S, E> : NetworkResponse<S, E> {
        val body: E?
        val error: Throwable?
    }

    /** The server answered with a non-2xx status; body is the decoded error body, if any. */
    data class ServerError<S, E>(override val body: E?, val response: Response<*>?) : Error<S, E> {
        override val error: Throwable? get() = null
        val code: Int? get() = response?.code()
    }

    /** The request failed on the network (connection, timeout, I/O). */
    data class NetworkError<S, E>(override val error: IOException) : Error<S, E> {
        override val body: E? get() = null
    }

    /** Anything else, such as a body that could not be decoded. */
    data class UnknownError<S, E>(override val error: Throwable, val response: Response<*>? = null) : Error<S, E> {
        override val body: E? get() = null
    }
}
