/*
 * Supplies rows for an account-switching list: one row per related account when account switching
 * is enabled, plus a trailing login row when host or archtics member info is missing. getView
 * recycles rows through a ViewHolder kept in the view tag and sends each position to
 * bindRelatedItem or bindLastItem. Both of these set padding, background and icons on the recycled
 * row themselves.
 */
package com.dranotix.tickets.eventlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout

import com.dranotix.tickets.R
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.util.BrandLogoHelper

class AccountSwitchAdapter(private val context: Context,
                           private val accountSwitchItems: List<AccountSwitchItem>,
                           private val currentAccount: String?,
                           private val archticsUserInfo: UserInfoManager.MemberInfo?,
                           private val hostUserInfo: UserInfoManager.MemberInfo?,
                           private val shouldHideTMCell: Boolean,
                           private val brandLogoHelper: BrandLogoHelper) : BaseAdapter() {

    private val configManager: ConfigManager by lazy {
        ConfigManager.getInstance()
    }

    /**
     * Computed once at construction, so a later change to isAccountSwitchEnabled does not affect
     * this adapter. It relies on configManager being declared above it.
     */
    private val accountItemsCount: Int = if (configManager.isAccountSwitchEnabled) accountSwitchItems.size else 0

    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    fun isHostLoggedIn() = hostUserInfo != null

    fun isArchticsLoggedIn() = archticsUserInfo != null

    /**
     * Adds one trailing row when either login is missing. For example, 3 items with switching
     * enabled and only host logged in give 3 + 1 = 4 rows: positions 0 to 2 are related accounts
     * and position 3 is the login row. With switching disabled the same state gives 1.
     */
    override fun getCount(): Int {
        return accountItemsCount + (if (archticsUserInfo == null || hostUserInfo == null) 1 else 0)
    }

    /**
     * Indexes accountSwitchItems directly, so it only applies to positions below its size.
     */
    override fun getItem(position: Int): AccountSwitchItem {
        return accountSwitchItems[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A holder is reused only when convertView carries one in its tag. Otherwise the row is
     * inflated and its index records the position of that first inflation.
     */
    override fun getView(index: Int, convertView: View?, parent: ViewGroup): View {
        val holder = if (convertView?.tag != null && convertView.tag is ViewHolder)
            convertView.tag as ViewHolder
        else
            ViewHolder(layoutInflater
                    .inflate(R.layout.tickets_view_item_account_switcher, parent, false),
                    index = index)

        holder.view.tag = holder

        return when {
            index < accountItemsCount -> bindRelatedItem(index, holder)
            hostUserInfo != null && archticsUserInfo != null -> holder.view
            // An empty plain View stands in for the login row when that cell is to be hidden.
            shouldHideTMCell -> View(context)
            else -> bindLastItem(holder)
        }
    }

    private fun bindRelatedItem(index: Int, holder: ViewHolder): View {
        val accountSwitchItem: AccountSwitchItem = getItem(index)

        // Related rows are indented by 24 px. bindLastItem sets the padding back to 0 because
        // holders are shared between both kinds of row.
        holder.accountNameWrapper?.setPadding(RELATED_ITEM_INDENT, 0, 0, 0)

        // Highlight the row of the currently selected account
        holder.itemBackground?.setBackgroundColor(
                when {
                    (currentAccount == null && accountSwitchItem.memberRelatedAccount.mIsCurrent)
                            || (!accountSwitchItem.memberRelatedAccount.mIsCurrent
                            && accountSwitchItem.memberRelatedAccount.mName != null
                            && currentAccount == accountSwitchItem.memberRelatedAccount.mMemberId) ->
                        BLACK_COLOR_WITH_ALPHA
                    else -> BLACK_COLOR
                }
        )

        holder.accountNameWrapper?.addItem(accountSwitchItem)
        brandLogoHelper.loadBrandLogoImage(TEAM_ICON_SIZE){ drawable ->
            holder.archticsIcon?.setImageDrawable(drawable)
            holder.archticsIcon?.setVisibility(View.VISIBLE)
        }



        // The host icon shows only on the default account, and only while host is logged in.
        holder.hostIcon?.setVisibility(if (accountSwitchItem.memberRelatedAccount.mIsDefault && isHostLoggedIn()) View.VISIBLE else View.GONE)

        holder.isDefault?.setVisibility(if (accountSwitchItem.memberRelatedAccount.mIsDefault) View.VISIBLE else View.GONE)

        return holder.view
    }

    /**
     * Only reached when at most one of the two logins exists. It shows the add-account image on
     * whichever icon belongs to the logged-in backend, with host taking precedence.
     */
    private fun bindLastItem(holder: ViewHolder): View {
        holder.hostIcon?.setVisibility(if (isHostLoggedIn()) View.VISIBLE else View.GONE)
        holder.archticsIcon?.setVisibility(if (isArchticsLoggedIn()) View.VISIBLE else View.GONE)

        if (isHostLoggedIn()) {
            holder.hostIcon?.setImageResource(R.drawable.tickets_add_account)
        } else if (isArchticsLoggedIn()) {
            holder.archticsIcon?.setImageResource(R.drawable.tickets_add_account)
        }

        holder.itemBackground?.setBackgroundColor(BLACK_COLOR)

        // This picks the name used in the login prompt. If archtics is logged in, a fixed string
        // resource is used; if only host is logged in, the team display name is used. If neither
        // is logged in, null is passed to the format string.
        val groupName: String? = when {
            archticsUserInfo != null -> context.getString(R.string.tickets_ticketmaster)
            hostUserInfo != null -> ConfigManager.getInstance().teamDisplayName
            else -> null
        }

        holder.accountNameWrapper?.setPadding(0, 0, 0, 0)
        // Clears any account views left from a recycled related row before adding the prompt text.
        holder.accountNameWrapper?.removeAllViews()
        holder.accountNameWrapper?.addView(context.makeAccountSwithTextView(context.getString(R.string.tickets_login_to_team_account, groupName), R.dimen.tickets_text_size_body, R.color.black))

        holder.isDefault?.setVisibility(View.GONE)

        return holder.view
    }

    /**
     * The child views are looked up once, through the default arguments, when the holder is
     * created. The holder is then stored in the view tag so that later calls skip findViewById.
     */
    private data class ViewHolder(val view: View,
                val accountNameWrapper: LinearLayout? = view.findViewById(R.id.tickets_account_switch_name_wrapper),
                val index: Int = 0,
                val isDefault: View? = view.findViewById(R.id.tickets_account_switch_default),
                val hostIcon: ImageView? = view.findViewById(R.id.tickets_switch_account_selector_image_host),
                val archticsIcon: ImageView? = view.findViewById(R.id.tickets_switch_account_selector_image_archtics),
                val itemBackground: LinearLayout? = view.findViewById(R.id.tickets_account_switch_background))

    companion object {
        private const val BLACK_COLOR = 0
        private const val BLACK_COLOR_WITH_ALPHA = 0x22000000
        private const val RELATED_ITEM_INDENT = 24
        /**
         * Public; it is passed as the requested size when the brand logo is loaded.
         */
        const val TEAM_ICON_SIZE = 32
    }
}
