/*
 * Builds OkHttp clients with 30-second connect and read timeouts and an interceptor that sets the
 * app's User-Agent. The admin and fancatch clients share this setup.
 */
package com.vallavel.alliance.data.networking

import android.content.Context
import android.os.Build
import com.vallavel.alliance.sys.util.android.PackageUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The HTTP clients of the app's services: each sends the app's user agent. */
object NetworkClientFactory {
    private const val TIMEOUT_SECONDS = 30L

    /**
     * Has the shape "<package>/<version> (Android <release>; <model>)", with the version text from
     * PackageUtils.
     */
    private fun userAgent(context: Context): String =
        "${context.packageName}/${PackageUtils.getVersionInformation(context)} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"

    @JvmStatic
    fun getRestHttpClientWithUserAgentHeader(context: Context): OkHttpClient {
        // Computed once per client, so the interceptor captures only this string and not the
        // context.
        val agent = userAgent(context.applicationContext)
        // The interceptor's header() replaces any User-Agent already on a request instead of
        // adding a second one.
        return OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("User-Agent", agent).build()) }
            .build()
    }

    /**
     * Each call builds a separate client with its own connection pool.
     */
    @JvmStatic
    fun getAdminHttpClient(context: Context): OkHttpClient = getRestHttpClientWithUserAgentHeader(context)

    @JvmStatic
    fun getFancatchHttpClient(context: Context): OkHttpClient = getRestHttpClientWithUserAgentHeader(context)
}
