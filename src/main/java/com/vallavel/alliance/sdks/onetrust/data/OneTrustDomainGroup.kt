/*
 * Data holder for one group: name, description, OptanonGroupId, order (default 1) and its
 * OneTrustMappedSdk entries.
 */
package com.vallavel.alliance.sdks.onetrust.data

data class OneTrustDomainGroup(
    val GroupName: String? = "",
    val GroupDescription: String? = "",
    val OptanonGroupId: String? = "",
    val order: Int = 1,
    val FirstPartyCookies: List<OneTrustMappedSdk> = listOf()
)
