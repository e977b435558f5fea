/*
 * Replaces the [timestamp] and {SingleUseRandomID} placeholders in a VAST URL with the current
 * epoch milliseconds; a null URL yields null.
 */
package com.vallavel.alliance.sys.util

import org.apache.commons.lang3.StringUtils

object VideoAdUtils {

    fun getVastUrl(url: String?): String? {
        val newUrl = StringUtils.replace(url, "[timestamp]", System.currentTimeMillis().toString())
        return if (newUrl != null && newUrl.contains("{SingleUseRandomID}")) newUrl.replace("{SingleUseRandomID}", System.currentTimeMillis().toString())
        else newUrl
    }
}
