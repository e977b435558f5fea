package com.dranotix.tickets.eventlist.viewmodels

import com.dranotix.tickets.login.UserInfoManager

/** One signed-in account of the account manager: the member and the brand it is shown with. */
data class AccountManagerAccountData(
    val memberInfo: UserInfoManager.MemberInfo,
    val isBranded: Boolean,
    val brandLogoUrl: String?,
    val brandLogoResourceId: Int?,
    val teamName: String?,
)
