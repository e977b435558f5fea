/*
 * Associated link domains and URI scheme, each empty until configured.
 */
package com.vallavel.alliance.sys.providers.constants

data class StoryTellerParameters(
    val associatedDomain: String = "",
    val sharingAssociatedDomain: String = "",
    val uriScheme: String = ""
)
