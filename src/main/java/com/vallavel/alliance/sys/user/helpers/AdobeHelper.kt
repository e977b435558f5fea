/*
 * Writes fields under the user-properties map through UserProvider.updateUserData, addressing each
 * one by a dotted path made of PROPS and a field name.
 */
package com.vallavel.alliance.sys.user.helpers

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey

/** Writes the marketing SDK's ids and campaign to the user document. */
object AdobeHelper {
    private val PROPS = UserKey.Base.USER_PROPERTIES.string

    /** The report suite and team of this build, once per user. */
    @JvmStatic
    fun setBaseAdobeParamsIfNeeded() {
        // Only the stored report suite is checked. Once it exists, neither field is written again,
        // so a build with other parameters leaves the first values in place.
        if (UserProvider.userProperty("adobe_rsid") == null) {
            UserProvider.updateUserData("$PROPS.adobe_rsid", CoreModule.env.adobeParameters.rsid)
            UserProvider.updateUserData("$PROPS.adobe_team_code", CoreModule.env.adobeParameters.teamCode)
        }
    }

    @JvmStatic fun updateEcid(ecid: String?) = UserProvider.updateUserData("$PROPS.adobe_ecid", ecid)

    @JvmStatic fun setUrlCampaign(campaign: String?) = UserProvider.updateUserData("$PROPS.campaign", campaign)
}
