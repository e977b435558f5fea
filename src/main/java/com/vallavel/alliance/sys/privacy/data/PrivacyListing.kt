/*
 * Row types for the privacy debug list. The class is sealed, so a when over a row covers every
 * kind. Statuses default to -1 and registered defaults to "NO" until the debug list fills them in.
 */
package com.vallavel.alliance.sys.privacy.data

/** One row of the privacy debug list. */
sealed class PrivacyListing

data class PrivacyHeader(val title: String) : PrivacyListing()

/** An SDK lookup key of the app and the consent GUID it maps to. */
data class PrivacyMapping(val sdkName: String, val guid: String) : PrivacyListing()

/** A consent category (purpose) of the privacy provider. */
data class PrivacyCategory(val cid: String, val name: String? = null, val status: Int = -1) : PrivacyListing()

/** An SDK within a consent category; registered and internalStatus are filled for the debug list. */
data class PrivacySdk(
    val guid: String,
    val name: String? = null,
    val status: Int = -1,
    var registered: String = "NO",
    var internalStatus: String? = null
) : PrivacyListing()
