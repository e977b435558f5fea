package com.dranotix.tickets.eventlist

import com.dranotix.tickets.login.UserInfoManager

/** One account of the account switcher. */
data class AccountSwitchItem(
    val memberRelatedAccount: UserInfoManager.RelatedAccount,
    val nickname: String?,
    val email: String?,
    val name: String?,
    val accountId: String?,
    val phone: String?,
    val memberId: String?,
)

/** The member's related accounts as switcher items; the current one carries the signed-in member's details. */
fun List<UserInfoManager.RelatedAccount>.mapToAccountSwitchList(
    userInfoManager: UserInfoManager,
    archticsMember: UserInfoManager.MemberInfo?,
    hostMember: UserInfoManager.MemberInfo?,
): List<AccountSwitchItem> = map { account ->
    val member = if (account.mIsCurrent) archticsMember ?: hostMember else null
    AccountSwitchItem(
        memberRelatedAccount = account,
        nickname = account.mName,
        email = member?.email,
        name = member?.name ?: account.mName,
        accountId = account.mMemberId?.let { UserInfoManager.getArchticsAccountId(it) },
        phone = member?.phone,
        memberId = account.mMemberId,
    )
}
