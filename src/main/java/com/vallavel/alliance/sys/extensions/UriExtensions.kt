/*
 * Rewrites Android Uri values. One function strips two tracking query keys. The other turns a link
 * into its JSON endpoint by adding .json to the path and an os=android query pair. Both rebuild
 * the Uri from scheme, authority and path with Uri.Builder.
 */
package com.vallavel.alliance.sys.extensions

import android.net.Uri

fun Uri?.removeTrackingParams(): Uri? {
    val selfUrl = this
    val keysToRemove = arrayOf("click_tracking_name", "click_tracking_labels")
    if (selfUrl != null && selfUrl.queryParameterNames != null) {
        for (i in keysToRemove.indices) {
            if (selfUrl.queryParameterNames.contains(keysToRemove[i])) {
                // The Uri is rebuilt only once, on the first tracking key found. Each remaining
                // key keeps only its first value, because getQueryParameter returns a single value
                // per key.
                val filteredParams =
                    selfUrl.queryParameterNames.filter { key -> !keysToRemove.contains(key) }
                val builder = Uri.Builder()
                    .scheme(selfUrl.scheme)
                    .authority(selfUrl.authority)
                    .path(selfUrl.path)
                    .fragment(selfUrl.fragment)
                filteredParams.forEach { key ->
                    builder.appendQueryParameter(key, selfUrl.getQueryParameter(key))
                }
                return builder.build()
            }
        }
    }
    // Returns the same instance, null included, when no tracking key is present.
    return selfUrl
}

fun Uri?.appendJsonToUri(): Uri? {
    val selfUri = this
    if (selfUri == null) return null
    // Example: a path /p with query a=1 becomes /p.json with query a=1&os=android. Any fragment is
    // not carried over.
    val builder = Uri.Builder()
        .scheme(selfUri.scheme)
        .authority(selfUri.authority)
        .encodedPath("${selfUri.path}.json")
    val params: Set<String> = selfUri.queryParameterNames
    for (param in params) {
        builder.appendQueryParameter(param, selfUri.getQueryParameter(param))
    }

    builder.appendQueryParameter("os", "android")
    return builder.build()
}
