/*
 * UriQueryParamInterceptor calls this with the whole link, and it never passes opaque links.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.net.Uri

/** Sees each routed deep link that carries the query parameter it is registered for. */
interface UriParamInterceptor {
    fun intercept(uri: Uri)
}
