/*
 * Runs an account-switcher widget that sits above a swipe-refresh events list. takeView shows the
 * widget and pushes the list down by the widget's height. It caps the dropdown's height, wires row
 * taps, then fills the widget from UserInfoManager and TMLoginApi. takeView must run first because
 * it stores the binding, and fillData must run before any expand toggle because that toggle reads
 * the adapter. A row tap either starts a login for a missing backend or switches accounts; after a
 * switch it swaps the events fragment on the main thread. hideView undoes the margin, and refresh
 * re-runs fillData.
 */
package com.dranotix.tickets.eventlist

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.tickets.R
import com.dranotix.tickets.databinding.TicketsWidgetAccountSwitcherBinding
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.util.BrandLogoHelper
import com.dranotix.tickets.util.DeviceDimensionHelper
import com.dranotix.tickets.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountSwitchPresenter(
    private val context: Context,
    private val brandLogoHelper: BrandLogoHelper
) {

    companion object {
        private const val TAG: String = "Account switcher"
        /**
         * Fallback widget height in dp, used when measuring the widget returns 0.
         */
        private const val DEFAULT_WIDGET_HEIGHT: Float = 62f
        /**
         * Subtracted from the top margin to get the widget height used to cap the dropdown list.
         */
        private const val WIDGET_BORDER_WIDTH: Float = 8f
    }

    private val userInfoManager: UserInfoManager by lazy {
        UserInfoManager.getInstance()
    }
    private val loginApi: TMLoginApi by lazy {
        TMLoginApi.getInstance()
    }
    private var eventList: SwipeRefreshLayout? = null
    private var binding: TicketsWidgetAccountSwitcherBinding? = null
    /**
     * Whether the dropdown is open; switchExpand flips it and collapseList clears it.
     */
    private var expanded: Boolean = false
    private var adapter: AccountSwitchAdapter? = null

    fun takeView(
        binding: TicketsWidgetAccountSwitcherBinding,
        eventList: SwipeRefreshLayout?
    ) {
        this.binding = binding
        binding.root.visibility = View.VISIBLE
        userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)
        eventList?.let { list ->
            val layoutParams = list.layoutParams as FrameLayout.LayoutParams
            // Passing 0 for both specs means UNSPECIFIED, so measuredHeight is the widget's
            // natural height before any layout pass.
            binding.root.measure(0, 0)
            val stickMarginTop = binding.root.measuredHeight.takeIf { it != 0 } ?: run {
                Log.e(TAG, "AccountSwitch Widget calculated as 0")
                DeviceDimensionHelper.convertDpToPixel(DEFAULT_WIDGET_HEIGHT, context).toInt()
            }
            // The list starts just below the widget. Example: at density 3 with the fallback, the
            // margin is 62 * 3 = 186 px.
            layoutParams.topMargin = stickMarginTop
            list.layoutParams = layoutParams
            (stickMarginTop - DeviceDimensionHelper.convertDpToPixel(WIDGET_BORDER_WIDTH, context)).toInt().let { widgetHeight ->
                val displayMetrics = DisplayMetrics()
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).apply {
                    this.defaultDisplay.getMetrics(displayMetrics)
                }

                val heightPixels = displayMetrics.heightPixels
                // Continuing the example on a 2000 px tall display: widgetHeight = 186 - 24 = 162,
                // so maxHeight = 1000 - 162 = 838 px.
                binding.ticketsSwitchAccountList.maxHeight = (heightPixels / 2) - widgetHeight
            }
        }
        binding.ticketsSwitchAccountList.setOnItemClickListener { parent, _, position, _ ->
            val adapter = parent.adapter as AccountSwitchAdapter
            // The last row counts as the login entry only while the host or Archtics backend is
            // logged out; otherwise it is handled like any other account row.
            if (
                position == adapter.count - 1
                && (!adapter.isHostLoggedIn() || !adapter.isArchticsLoggedIn())
            ) {
                collapseList()
                try {
                    loginItemClicked(context as FragmentActivity)

                } catch (ex: Exception) {

                }
            } else {
                val account = adapter.getItem(position)
                val relatedAccounts = this@AccountSwitchPresenter.userInfoManager.getRelatedAccounts()
                val isCurrentAccount =
                    if (relatedAccounts != null && relatedAccounts.size > 1 && !this@AccountSwitchPresenter.userInfoManager.isMemberIdDirty()) {
                        account.memberRelatedAccount.mIsCurrent
                    } else {
                        account.memberRelatedAccount.mMemberId?.let {
                            it == this@AccountSwitchPresenter.userInfoManager.memberId
                        } ?: false
                    }
                if (!isCurrentAccount) {
                    this.showProgress()
                    // Both callback arguments are ignored, so progress is hidden whatever the
                    // switch result was.
                    this.userInfoManager.doSwitchAccount { _, _ ->
                        this.hideProgress()
                        // Only a non-empty member id leads to a fragment replacement.
                        account.memberRelatedAccount.mMemberId
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                // replaceEventsFragment suspends and commits a fragment
                                // transaction, so it is launched on the main dispatcher.
                                CoroutineScope(Dispatchers.Main).launch {
                                    replaceEventsFragment(account.memberRelatedAccount.mMemberId)
                                }
                            }
                    }
                }
            }
        }
        fillData()
        setAccountSelectorWrapperClickListener()
    }

    private fun fillData() {
        userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)
        val listRelatedAccounts = userInfoManager.getRelatedAccounts()
        // A null activeAccountId tells both isDefault below and the adapter to rely on each
        // account's mIsCurrent flag rather than on a member id.
        val activeAccountId =
            if (listRelatedAccounts != null && listRelatedAccounts.size > 1 && !userInfoManager.isMemberIdDirty()) {
                null
            } else {
                userInfoManager.memberId
            }

        // Example: if activeAccountId matches an entry whose mIsDefault is true, the result is
        // true; if no entry matches, or the list is null, it is false.
        val isDefault: Boolean = if (activeAccountId != null) {
            listRelatedAccounts?.firstOrNull { activeAccountId == it.mMemberId }
                ?.mIsDefault == true
        } else {
            listRelatedAccounts?.firstOrNull { it.mIsCurrent }?.mIsDefault == true
        }
        val isDefaultV2: Boolean = isDefault

        val archticsMemberInfo = if (loginApi.isLoggedIn(TMLoginApi.BackendName.ARCHTICS)) {
            userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)
                .also {
                    // The image is set in the callback, so the Archtics icon appears only after
                    // the logo loads.
                    brandLogoHelper.loadBrandLogoImage(32) {
                        binding?.ticketsSwitchAccountSelectorImageArchtics?.setImageDrawable(it)
                        binding?.ticketsSwitchAccountSelectorImageArchtics?.visibility = View.VISIBLE
                    }
                }
        } else {
            binding?.ticketsSwitchAccountSelectorImageArchtics?.visibility = View.GONE
            null
        }

        val hostMemberInfo = if (loginApi.isLoggedIn(TMLoginApi.BackendName.HOST)) {
            // The host icon is shown only when the active account is the default one.
            binding?.ticketsSwitchAccountSelectorImageHost?.visibility =
                if (isDefaultV2) View.VISIBLE else View.GONE
            userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.HOST)
        } else {
            binding?.ticketsSwitchAccountSelectorImageHost?.visibility = View.GONE
            null
        }

        binding?.ticketsSwitchAccountSelectorText?.text =
            makeAccountSwitchName(archticsMemberInfo, hostMemberInfo)
        binding?.ticketsAccountSelectorId?.text =
            makeAccountSwitchEmail(archticsMemberInfo, hostMemberInfo)

        val list = mapToAccountSwitchList(
            listRelatedAccounts,
            userInfoManager,
            archticsMemberInfo,
            hostMemberInfo
        )
        val isGuestEnable = ConfigManager.getInstance().isCreateGuestExternalUser
        adapter = AccountSwitchAdapter(
            context,
            list,
            activeAccountId,
            archticsMemberInfo,
            hostMemberInfo,
            isGuestEnable,
            brandLogoHelper
        )
        binding?.ticketsSwitchAccountList?.adapter = adapter
        // The expand button is hidden when there are no rows, which matches switchExpand refusing
        // to open an empty list.
        binding?.ticketsSwitchAccountSelectorButton?.visibility =
            if (adapter?.count != 0) View.VISIBLE else View.GONE
    }

    /**
     * Logs in at most one backend per tap, taking the first one not logged in, in the order host,
     * Archtics, Microflex; does nothing if all three are logged in.
     */
    private fun loginItemClicked(activity: FragmentActivity) {

        if (!loginApi.isLoggedIn(TMLoginApi.BackendName.HOST)) {
            loginApi.logIn(activity, TMAuthentication.LoginType.HOST, true)
        } else if (!loginApi.isLoggedIn(TMLoginApi.BackendName.ARCHTICS)) {
            loginApi.logIn(activity, TMAuthentication.LoginType.ARCHTICS, true)
        } else {
            if (!loginApi.isLoggedIn(TMLoginApi.BackendName.MICROFLEX)) {
                loginApi.logIn(activity, TMAuthentication.LoginType.MICROFLEX, true)
            }
        }
    }

    private fun switchExpand() {
        // An open list can always be closed, but an empty one is never opened. adapter!! relies on
        // fillData having run, which takeView does before setting the click listener.
        if (expanded || adapter!!.count != 0) {
            expanded = !expanded
            binding?.ticketsSwitchAccountList?.visibility =
                if (expanded) View.VISIBLE else View.GONE
            // The arrow points one way when open (-90) and the other way when closed (90).
            binding?.ticketsSwitchAccountSelectorButton?.rotation = if (expanded) {
                -90f
            } else {
                90f
            }
        }
    }

    private fun collapseList() {
        expanded = false
        binding?.ticketsSwitchAccountList?.visibility =
            if (!expanded) View.GONE else View.VISIBLE

        binding?.ticketsSwitchAccountSelectorButton?.rotation = if (expanded) {
            -90f
        } else {
            90f
        }
    }

    /**
     * Safe to call at any time; it does nothing when the list is already closed.
     */
    fun collapse() {
        if (expanded) {
            collapseList()
        }
    }

    fun hideView(
        binding: TicketsWidgetAccountSwitcherBinding,
        eventList: SwipeRefreshLayout?
    ) {
        binding.root.visibility = View.GONE

        // pull up list with events under view
        eventList?.let {
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            // Reassigning the layout params is what makes the view apply the zero margin.
            layoutParams.topMargin = 0
            it.layoutParams = layoutParams
        }
    }

    private fun setAccountSelectorWrapperClickListener() {
        binding?.ticketsAccountSelectorWrapper?.setOnClickListener {
            switchExpand()
        }
    }

    fun showProgress() {
        eventList?.isRefreshing = true
    }

    private fun hideProgress() {
        eventList?.isRefreshing = false
    }

    internal suspend fun replaceEventsFragment(
        memberId: String?
    ) {
        // When no fragment comes back for this member id, the current fragment is left in place.
        val fragment = TicketsSDKSingleton.getEventsFragmentByMemberId(memberId)
        fragment?.let {
            (context as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.tickets_events_container, it)
                .commitAllowingStateLoss()
        }
    }

    fun refresh() {
        // This rebuilds the adapter and labels from storage; the expanded flag and the list's
        // visibility are left unchanged.
        fillData()
    }

}
