package com.vallavel.alliance.sys.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.io.InterruptedIOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.pow
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

object NetworkingUtil {

    //This defines which errors we want to add the exponential backoff to the request
    private val retryCodes = setOf(400, 422, 429, 408, 500, 502, 503, 504)

    /**
     * This function takes in a optional configuration and executes an interceptor based on
     * an HTTP response code. If the criteria are met, the interceptor will back off exponentially
     * for a given number of times. This method IS BLOCKING.
     *
     * @param chain - A given OKHttp Chain
     * @param maxAttempts - The max number of retries on a given query.
     * @param minDelay - The minimum delay that a given request has to wait.
     * @param maxDelay - The maximum exponential delay before it is converted to milliseconds.
     * @param factor - The base of the exponential delay.
     * @param minJitter - Defines the min bound on the range that we can add random jitter.
     * @param maxJitter - Defines the max possible jitter value to add for a request.
     * @return The last response a given request got
     */
    @Throws(IOException::class)
    fun exponentialBackoff(chain: Interceptor.Chain, maxAttempts: Int = 3, isFixedBackoff: Boolean = false, fixedBackoffDelay: Long = 250L, minDelay: Long = 250L, maxDelay: Long = 1000L, factor: Double = 2.0, minJitter: Int = -10, maxJitter: Int = 10): Response {
        val request = chain.request()
        // The first request is sent before the thread check, so on the main thread it still runs
        // once, just without retries.
        var response = chain.proceed(request)

        //This check is done so we never block on Main
        if (Looper.myLooper() == Looper.getMainLooper()) {
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Exponential Backoff Should Only Be Invoked From Background Threads"))
            return response
        }

        // Counts retries only; at most maxAttempts + 1 requests are made.
        var tryCount = 0
        // Random.nextInt excludes its upper bound, so equal jitter bounds are widened by one
        val adjustedMaxJitter = if (minJitter == maxJitter) maxJitter + 1 else maxJitter

        while (!response.isSuccessful && retryCodes.contains(response.code) && tryCount < maxAttempts) {
            //close the failed response and try again
            response.close()
            try {
                // Exponential delay is factor^tryCount whole seconds capped at maxDelay before the
                // ×1000, so defaults give about 1000, 2000 and 4000 ms. Fixed delay with defaults
                // is 240..259 ms, raised to at least 250 by minDelay.
                val delayMillis = if (isFixedBackoff) {
                    (fixedBackoffDelay + Random.nextInt(minJitter, adjustedMaxJitter))
                } else {
                    (((factor.pow(tryCount)).toLong().coerceAtMost(maxDelay)) * 1000 + Random.nextInt(minJitter, adjustedMaxJitter))
                }

                // dont allow retry delays below minDelay
                Thread.sleep(delayMillis.coerceAtLeast(minDelay))
                // Counted before the request, so an exception from proceed is logged with the
                // attempt that raised it.
                tryCount++
                // retry the request
                response = chain.proceed(request)
            } catch (e: Exception) {
                // log the error and pass it on to the caller
                Timber.v("Exponential backoff attempt $tryCount failed with exception ${e.message}")
                if (e is InterruptedException) {
                    Thread.currentThread().interrupt()
                    throw InterruptedIOException(e.message)
                }
                throw e
            }
        }
        return response
    }

    /**
     * Only 301, 302 and 303 count; 307 and 308 are treated as not redirecting.
     */
    fun isRedirect(status: Int): Boolean = when (status) {
        301,
        302,
        303 -> true
        else -> false
    }

    /**
     * Resolves one hop only; a relative Location is returned as given, and any failure returns the
     * input url.
     */
    suspend fun resolveUrl(url: String): String = withContext(Dispatchers.IO) {
        // Returns the redirect target of the url, or the url itself when it does not redirect
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            // Otherwise the connection would follow the redirect and responseCode would report the
            // final target instead.
            connection.instanceFollowRedirects = false
            if (isRedirect(connection.responseCode)) {
                connection.getHeaderField("Location") ?: url
            } else {
                url
            }
        } catch (e: Exception) {
            url
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Only Wi-Fi, cellular and Ethernet transports count; whether the network reaches the internet
     * is not checked.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
