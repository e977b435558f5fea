package com.vallavel.alliance.sys.util

import android.content.Intent
import android.os.Bundle

/**
 * Bundle helpers for deep links. Arguments combine the intent's extras with the data URI's query
 * parameters; the parameters are added second, so they replace extras with the same key. Each
 * parameter takes the first value of its name. Opaque URIs such as mailto: are skipped because
 * their query accessors throw.
 */
object GeneralUtils {
    /** True when the bundle holds the key as the boolean true or as the text "true" (deep-link query parameters are text). */
    @JvmStatic
    fun checkBundleBooleanUriParam(bundle: Bundle, key: String): Boolean =
        when (val value = bundle.get(key)) {
            is Boolean -> value
            is String -> value.equals("true", ignoreCase = true)
            else -> false
        }

    /** The intent's extras plus its data's query parameters, as the router puts them in a bundle. */
    @JvmStatic
    fun generateArgsFromIntent(intent: Intent): Bundle = Bundle().apply {
        intent.extras?.let { putAll(it) }
        intent.data?.takeIf { !it.isOpaque }?.let { uri ->
            uri.queryParameterNames.forEach { putString(it, uri.getQueryParameter(it)) }
        }
    }
}
