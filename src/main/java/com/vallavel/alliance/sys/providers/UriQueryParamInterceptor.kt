/*
 * Keeps interceptors per query parameter name, in registration order. For each link it calls every
 * interceptor whose parameter name appears on that link.
 */
package com.vallavel.alliance.sys.providers

import android.net.Uri
import com.vallavel.alliance.sys.providers.interfaces.UriParamInterceptor

/** Hands each routed deep link to the interceptors registered for a query parameter it carries. */
object UriQueryParamInterceptor {
    private val interceptors = linkedMapOf<String, MutableList<UriParamInterceptor>>()

    @JvmStatic
    fun addInterceptor(queryParameter: String, interceptor: UriParamInterceptor) {
        interceptors.getOrPut(queryParameter) { mutableListOf() }.add(interceptor)
    }

    @JvmStatic
    fun handleIntercepts(uri: Uri) {
        // Opaque URIs such as mailto: have no query part, and queryParameterNames would throw on
        // them.
        if (uri.isOpaque) return
        val names = uri.queryParameterNames
        interceptors.filterKeys { it in names }.values.flatten().forEach { it.intercept(uri) }
    }
}
