/*
 * Serializable menu tab descriptor; every field defaults to null, so decoding accepts input that
 * leaves any key out.
 */
package com.vallavel.alliance.sys.tab

import kotlinx.serialization.Serializable

@Serializable
data class MenuTabInfo(
    var lookupKey: String? = null,
    var parentLookupKey: String? = null,
    var parentLookupGuid: String? = null,
    var deeplink: String? = null,
    var position: Int? = null,
    var componentLookupKey: String? = null,
    var guid: String? = null
)
