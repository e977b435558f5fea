/*
 * Pairs a signed-in member with the logo and team name it is shown with. It also exposes those
 * values under a second set of names.
 */
package com.dranotix.tickets.eventlist.viewmodels

import com.dranotix.tickets.login.UserInfoManager

/** One signed-in account of the account manager: the member and the brand it is shown with. */
data class AccountManagerAccountData(
    val memberInfo: UserInfoManager.MemberInfo,
    val isBranded: Boolean,
    val brandLogoUrl: String?,
    val brandLogoResourceId: Int?,
    val teamName: String?,
) {
    /** The names under which the account screens read the same values. */
    val account: UserInfoManager.MemberInfo get() = memberInfo
    /**
     * These are plain aliases with no fallback, so a null teamName gives a null accountTeamName.
     */
    val accountTeamName: String? get() = teamName
    val accountIconUrl: String? get() = brandLogoUrl
    val accountIconRes: Int? get() = brandLogoResourceId
}
