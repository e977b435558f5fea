/*
 * Lets an SDK hook in a single asynchronous URL rewrite; callers always get their answer through
 * the callback.
 */
package com.vallavel.alliance.sys.providers

/** Rewrites a URL (asynchronously) before a web view loads it; an SDK may set one. */
interface UrlTransformFunc {
    fun transform(url: String?, callback: (String?) -> Unit)
}

/** Hands URLs to the transform an SDK registered; without one, the URL comes back unchanged. */
object UrlInterceptor {
    var transformFunction: UrlTransformFunc? = null

    fun transform(url: String?, callback: (String?) -> Unit) {
        // The Elvis branch runs callback(url) only when no transform is set, because a set
        // transform returns Unit.
        transformFunction?.transform(url, callback) ?: callback(url)
    }
}
