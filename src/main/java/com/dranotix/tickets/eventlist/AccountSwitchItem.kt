/*
 * Turns the member's related accounts into rows for an account switcher and builds the text views
 * that show them. Only the current account gets the signed-in member's e-mail, phone and name.
 * Every other account shows only its own nickname as its name.
 */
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
    /**
     * For the current account the archtics member wins over the host member, so with no archtics
     * member the host member's e-mail and phone fill the row. A non-current account gets null
     * e-mail and phone and uses its own mName as its name. accountId is computed only when
     * mMemberId is present.
     */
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

/** The same list, for callers that pass it as the first argument. */
@JvmName("mapToAccountSwitchListOf")
fun mapToAccountSwitchList(
    list: List<UserInfoManager.RelatedAccount>?,
    userInfoManager: UserInfoManager,
    archticsMember: UserInfoManager.MemberInfo?,
    hostMember: UserInfoManager.MemberInfo?,
): List<AccountSwitchItem> = list.orEmpty().mapToAccountSwitchList(userInfoManager, archticsMember, hostMember)

/** The switcher's name line: the archtics member's name, else the host member's. */
fun makeAccountSwitchName(archticsMember: UserInfoManager.MemberInfo?, hostMember: UserInfoManager.MemberInfo?): String =
    archticsMember?.name ?: hostMember?.name.orEmpty()

/** The switcher's e-mail line. */
fun makeAccountSwitchEmail(archticsMember: UserInfoManager.MemberInfo?, hostMember: UserInfoManager.MemberInfo?): String =
    archticsMember?.email ?: hostMember?.email.orEmpty()

/** A text line of the switcher's rows. */
fun android.content.Context.makeAccountSwithTextView(text: String?, dimenRes: Int, colorRes: Int): android.widget.TextView =
    android.widget.TextView(this).apply {
        this.text = text
        // Uses the dimension's pixel size with COMPLEX_UNIT_PX, so the text is not scaled a second
        // time.
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, resources.getDimension(dimenRes))
        setTextColor(androidx.core.content.ContextCompat.getColor(context, colorRes))
    }

/** Adds an account's name and e-mail lines to a switcher row. */
fun android.widget.LinearLayout.addItem(item: AccountSwitchItem) {
    // The name line is always added, even when the name is null. The e-mail line is added only
    // when there is an e-mail.
    addView(context.makeAccountSwithTextView(item.name, com.dranotix.tickets.R.dimen.tickets_text_size_body, com.dranotix.tickets.R.color.tickets_gray_90))
    item.email?.let { addView(context.makeAccountSwithTextView(it, com.dranotix.tickets.R.dimen.tickets_text_size_body, com.dranotix.tickets.R.color.tickets_neptune)) }
}
