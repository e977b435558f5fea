/*
 * Shows one list of event ticket cards, either upcoming or past events, chosen by a screen type
 * stored in the fragment arguments. The fragment collects the view model's state flow while its
 * view exists and sends each state to a display, error banner, invite, session or
 * suspended-account handler. A single listener routes card taps to the calendar editor, to an
 * external-event bottom sheet laid over the activity, or to the event tickets activity.
 * Swipe-to-refresh and the error banner's retry button both go through refreshEventList, which
 * packs connectivity, member info and last-update data into EventRefreshParams. The screen type is
 * read from the arguments the first time the view model or screen type is needed, so the fragment
 * should be built through newInstance.
 */
package com.dranotix.tickets.eventlist

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.Color
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranotix.tickets.R
import com.dranotix.tickets.common.ErrorFragment
import com.dranotix.tickets.customui.ErrorBannerHelper
import com.dranotix.tickets.customui.TmxSnackbar
import com.dranotix.tickets.databinding.TicketsFragmentEventsListBinding
import com.dranotix.tickets.di.TicketsSdkKoinComponent
import com.dranotix.tickets.event_tickets.EventListState
import com.dranotix.tickets.event_tickets.EventRefreshParams
import com.dranotix.tickets.event_tickets.EventTicketsView
import com.dranotix.tickets.event_tickets.EventsData
import com.dranotix.tickets.event_tickets.EventsScreenType
import com.dranotix.tickets.eventlist.TmxEventListModel.EventInfo
import com.dranotix.tickets.eventlist.composables.ExternalEventBottomSheet
import com.dranotix.tickets.eventlist.suspended_account.SuspendedAccountViewModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkUtil
import com.dranotix.tickets.newarchitecture.util.setErrorResult
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.transfer.inapp.invites.di.InvitesDIFactory
import com.dranotix.tickets.transfer.inapp.invites.ui.InvitesEvents
import com.dranotix.tickets.transfer.inapp.invites.ui.recyclerview.InviteItem
import com.dranotix.tickets.util.BrandLogoHelper
import com.dranotix.tickets.util.CommonUtils
import com.dranotix.tickets.util.DateUtil
import com.dranotix.tickets.util.TMTicketsBrandingColor
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

/**
 * A [Fragment] that displays a list of Tickets cards inside
 */
class TmxEventListView : Fragment(), TmxEventListContract.View, TicketsSdkKoinComponent {

    /**
     * Assigned in onCreateView. Every view getter below reads through it, so none of them can be
     * used before the view is inflated.
     */
    private lateinit var binding: TicketsFragmentEventsListBinding
    /**
     * Holds the message text that displayErrorBanner last built, just before it is handed to the
     * adapter.
     */
    private var error: String? = null
    private var statusCode: Int? = null

    /**
     * These getters read the binding on each access, so they always return views from the current
     * binding.
     */
    private val eventListLayout get() = binding.ticketsSwEventList
    private val eventListRecyclerView get() = binding.ticketsRvEventList
    private val composeView get() = binding.suspendedAccountDlg
    /**
     * Computed once, on first access, from the host context, so the fragment must be attached by
     * then.
     */
    private val brandingColor: Int by lazy { TMTicketsBrandingColor.getBackgroundColor(requireContext()) }
    private val inviteToast: ComposeView get() = binding.inviteToast

    /**
     * The calendar flag is checked first. An event that has an external link and also asks to be
     * added to the calendar opens the calendar editor, not the bottom sheet.
     */
    private val listener = OnListFragmentInteractionListener { eventInfo, shouldAddToCalendar ->
        when {
            shouldAddToCalendar -> launchAddEventToCalendar(eventInfo)
            eventInfo.externalLink != null -> launchExternalEventBottomSheet(eventInfo)
            else -> launchEventTicketsScreen(eventInfo)
        }
    }

    /**
     * Starts with an empty list. The adapter's own retry lambda asks for a non-forced refresh. It
     * is first created in onCreateView, where a context is available.
     */
    val adapter: TmxEventListAdapter by lazy {
        TmxEventListAdapter(
            emptyList(),
            listener,
            { refreshEventList(false) },
            TmxEventListViewInviteCallback(this),
            requireContext()
        )
    }
    /**
     * Resolved from Koin once, under a synchronized lazy.
     */
    private val brandLogoHelper: BrandLogoHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }
    private val accountSwitchPresenter: AccountSwitchPresenter by lazy {
        AccountSwitchPresenter(requireContext(), brandLogoHelper)
    }

    /**
     * requireArguments throws if no arguments were set, and the cast fails if the stored value is
     * not an EventsScreenType.
     */
    private val screenType: EventsScreenType by lazy {
        requireArguments().getSerializable(SCREEN_TYPE_KEY) as EventsScreenType
    }

    /**
     * The view model is built inside the factory producer from the SDK-wide event list and invites
     * bus managers plus this screen type, and it is stored in this fragment's view model store.
     */
    private val viewModel by viewModels<TmxEventListViewModel> {
        TmxEventListViewModel.Factory(
            TmxEventListViewModel(
                TicketsSDKSingleton.eventListBusManager,
                TicketsSDKSingleton.invitesBusManager,
                screenType
            )
        )
    }

    /**
     * Uses the default factory. Its isDialogShown flag decides whether showSuspendedAccountDialog
     * renders anything.
     */
    internal val suspendedAccountViewModel by viewModels<SuspendedAccountViewModel>()

    // A new factory is created on every access
    private val invitesDIFactory: InvitesDIFactory
        get() = InvitesDIFactory(this, viewModel)

    /**
     * Its flags gate the account switcher, the invites flow, the transfer check and the redesigned
     * invite toast.
     */
    private val configManager: ConfigManager by lazy {
        ConfigManager.getInstance()
    }

    /**
     * Listener for event list refresh;
     */
    private val mEventListRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        // A user pull on the list takes the regular, non-forced refresh path.
        refreshEventList(false)
    }

    /**
     * Defines an interface for callbacks that should be called when user interacts
     * with the objects in a list of event items
     */
    fun interface OnListFragmentInteractionListener {
        /**
         * Called when the user interacts with an event item
         *
         * @param item user interacted with
         * @param addToCalendar whether the event should be added to the calendar
         */
        fun onListFragmentInteraction(item: TmxEventListModel.EventInfo, addToCalendar: Boolean)
    }

    /**
     * Passes the invite id to the adapter and returns whatever it finds, which may be null.
     */
    fun getInviteAtPosition(inviteId: String): InviteItem? = adapter.getInviteAtPosition(inviteId)

    /**
     * Swaps in the given events as they are. Unlike the EventsData overload, it does not check for
     * an empty list.
     */
    override fun displayData(eventInfos: List<EventInfo>) {
        adapter.swapList(eventInfos)
    }

    override fun displayData(eventsData: EventsData) {
        // The when is exhaustive over the two screen types, so it picks exactly the section that
        // matches this screen.
        when (screenType) {
            EventsScreenType.UPCOMING -> eventsData.upcomingEvents
            EventsScreenType.PAST -> eventsData.pastEvents
        }.let {
            // A missing section, a null event list or an empty event list all show the no-events
            // state. For example, a PAST screen whose pastEvents is null shows the empty state.
            if (it == null || it.events.isNullOrEmpty()) {
                displayEmptyScreen(screenType)
            } else {
                adapter.swapList(it.events)
            }
        }
    }

    override fun displayProgress(displayProgress: Boolean) {
        eventListLayout.isRefreshing = displayProgress
    }

    /**
     * Sends the error to the parent fragment manager as a fragment result.
     */
    override fun reportError(error: ErrorFragment.Error) {
        parentFragmentManager.setErrorResult(error)
    }

    private fun launchExternalEventBottomSheet(eventInfo: EventInfo) {
        // The composition is disposed when the view tree's lifecycle is destroyed. Each call adds
        // another full-screen ComposeView to the activity content.
        val composeView = ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                ExternalEventBottomSheet(eventInfo)
            }
        }

        requireActivity().addContentView(
            composeView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /*
    * It creates a new instance of 'EventTicketsView' and sets event of type
    * 'EventInfo' as extra to the intent.  Prior starting the intent, it
    * sets showTicketsCount to true on the EventInfo object.
    * */
    private fun launchEventTicketsScreen(eventInfo: EventInfo) {
        // Any exception raised while building or starting the intent is swallowed, so a failed
        // launch leaves the list as it is.
        try {
            val intent = Intent(requireContext(), EventTicketsView::class.java)
            val bundle = Bundle().apply {
                putParcelable("selected_event", eventInfo)
            }
            intent.putExtras(bundle)
            eventInfo.showTicketsCount = true
            startActivity(intent)
        } catch (_: Exception) {
            // Unable to launch event tickets screen
        }
    }

    private fun launchAddEventToCalendar(eventInfo: EventInfo) {
        val intent = Intent(Intent.ACTION_EDIT)
        // Both dates come from the same event date string, and either one may be null.
        val startDate = DateUtil.getEventStartDate(eventInfo.mEventDate)
        val endDate = DateUtil.getEventEndDate(eventInfo.mEventDate)
        // This is the calendar provider's event-directory MIME type, so the intent opens a
        // calendar editor.
        intent.setType(ADD_TO_CALENDAR_TYPE)
        // If no start date was found, the begin-time extra is stored as null.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate?.toInstant()?.toEpochMilli())
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventInfo.mEventVenue)

        // Intent.putExtra returns the intent itself, never null, so when an end date exists it is
        // stored and this value is false. The value is true only when no end date was found, and
        // then the default duration is applied.
        val hasEndDate = endDate == null || intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.toInstant().toEpochMilli()) == null
        if (hasEndDate) {
            // For example, a start at 19:00 with no end date gives an end time of 01:00 the next
            // day, using the six-hour default.
            val endTime = startDate?.toInstant()?.plus(DEFAULT_EVENT_DURATION, ChronoUnit.HOURS)
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime?.toEpochMilli())
        }
        intent.putExtra(CalendarContract.Events.TITLE, eventInfo.mEventName)

        try {
            // Thrown when no app handles the calendar intent. The toast is shown only while the
            // fragment is still attached to an activity.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            if (null != activity) {
                Toast.makeText(
                    activity,
                    getString(R.string.tickets_operation_failure_message),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Masks uiMode down to its night bits to tell whether dark mode is active.
        val inNightMode =
            resources.configuration.uiMode and UI_MODE_NIGHT_MASK == UI_MODE_NIGHT_YES

        // A non-white branding color is used as it is. White branding falls back to black in night
        // mode and to white otherwise.
        val backgroundColor: Int =
            when {
                brandingColor != Color.WHITE ->
                    brandingColor

                inNightMode ->
                    ContextCompat.getColor(requireContext(), R.color.black)

                else ->
                    ContextCompat.getColor(requireContext(), R.color.white)
            }

        // Inflate the layout for this fragment
        binding = TicketsFragmentEventsListBinding.inflate(inflater, container, false)
        eventListLayout.setColorSchemeResources(R.color.tickets_tm_brand_blue)
        eventListLayout.setOnRefreshListener(mEventListRefreshListener)
        eventListRecyclerView.layoutManager = LinearLayoutManager(eventListRecyclerView.context)
        eventListRecyclerView.also {
            it.setBackgroundColor(backgroundColor)
            // Removing the item animator stops change animations when whole lists are swapped in.
            it.itemAnimator = null
            it.adapter = adapter
        }
        // The switcher is always hidden first. Only the branch below can show it, so with the
        // events redesign on it stays hidden and the invites screen controller is not started.
        accountSwitchPresenter.hideView(binding.ticketsWidgetSwitcher, binding.ticketsSwEventList)
        if (configManager.isEventsRedesignEnabled.not()) {
            if (!configManager.isAccountSwitchEnabled) {
                accountSwitchPresenter.hideView(binding.ticketsWidgetSwitcher, binding.ticketsSwEventList)
            } else {
                accountSwitchPresenter.takeView(binding.ticketsWidgetSwitcher, binding.ticketsSwEventList)
                // Any touch on the list collapses the switcher. Returning false lets the list
                // still scroll and handle clicks.
                eventListRecyclerView.setOnTouchListener { _, _ ->
                    accountSwitchPresenter.collapse()
                    false
                }
            }
            // The invitesDIFactory getter builds a new factory on each access, so this controller
            // comes from a fresh factory.
            invitesDIFactory.screenController.listenEvents()
        }
        // This must run after the binding is assigned, because the state handlers touch views.
        observeViewModel()
        return binding.root
    }

    override fun displayEmptyScreen(screenType: EventsScreenType) {
        adapter.setNoEventsState(screenType)
    }

    override fun displayErrorBanner(
        errorType: ErrorBannerHelper.ErrorType,
        statusCode: Int,
        repeated: Boolean,
        callback: () -> Unit,
    ) {
        // A no-network error shows a fixed message. Any other error type puts the status code into
        // the load-error string.
        error = if (errorType == ErrorBannerHelper.ErrorType.NO_NETWORK) getString(R.string.tickets_status_no_internet)
            else getString(R.string.tickets_events_load_error, statusCode)
        adapter.addErrorCard(error, 0, callback, null)
    }

    override fun displayErrorBanner(line1: String, line2: String, codeError: Double, buttonType: TmxSnackbar.ButtonType, vShift: Int) {
        // Only line1 reaches the adapter, and the card has no retry callback.
        adapter.addErrorCard(line1, 0, null, null)
    }

    override fun loadInvites(isEventsEmpty: Boolean) {
        // Invites are requested only when transfers are enabled, and the request passes on whether
        // the event list was empty.
        if (configManager.isTransferEnabled) {
            viewModel.dispatchInviteEvent(InvitesEvents.LoadInvites(false, isEventsEmpty))
        }
    }

    fun swapInvitesList(data: List<InviteItem>)  {
        // With the redesign on, the invites go to a toast composable instead of the adapter, and
        // the received list is not used.
        if (configManager.isEventsRedesignEnabled) {
            inviteToast.apply {
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )

                setContent { InvitesToast() }

                visibility = View.VISIBLE
            }
        } else {
            adapter.swapInviteList(data)
        }
    }
    /*
    * Loads the list of all tickets available
    * Results are given as cards
    * */
    fun refreshEventList(forceRefresh: Boolean) {
        /*
        * A forced refresh goes through forceEventsRefresh,
        * otherwise the regular refresh is requested
        * */
        if (forceRefresh) {
            // The forced and regular paths build identical parameters and differ only in the view
            // model method they call.
            viewModel.forceEventsRefresh(
                EventRefreshParams(
                    TmxNetworkUtil.isDeviceConnected(),
                    UserInfoManager.getInstance().refreshMemberInfoIfDirty(),
                    ErrorBannerHelper.getLastUpdate(requireContext(), "events_last_updated"),
                    { interval ->
                        DateUtil.makeIntervalTimeText(
                            requireContext().resources,
                            interval
                        )
                    },
                    {
                            // Puts the interval into the first quota-warning string. The second
                            // quota line is passed as a fixed string.
                            interval -> requireContext().getString(
                        R.string.tickets_refresh_quota_line_1,
                        interval
                    )
                    },
                    requireContext().getString(R.string.tickets_refresh_quota_line_2)

                )
            )
        } else {
            viewModel.refreshEventsList(
                EventRefreshParams(
                    TmxNetworkUtil.isDeviceConnected(),
                    UserInfoManager.getInstance().refreshMemberInfoIfDirty(),
                    ErrorBannerHelper.getLastUpdate(requireContext(), "events_last_updated"),
                    { interval ->
                        DateUtil.makeIntervalTimeText(
                            requireContext().resources,
                            interval
                        )
                    },
                    {
                            interval -> requireContext().getString(
                        R.string.tickets_refresh_quota_line_1,
                        interval
                    )
                    },
                    requireContext().getString(R.string.tickets_refresh_quota_line_2)

                )
            )
        }
    }

    override fun showExpiredSession() {
        val context: Context = requireContext().applicationContext
        // The dialog cannot be cancelled. Dismissing it, including with the OK button whose
        // handler does nothing, logs the user out.
        val dialog = AlertDialog.Builder(
            requireContext(),
            R.style.TMTicketsBrandingColorDialogStyle
        )
            .setTitle(getString(R.string.tickets_session_expired))
            .setMessage(getString(R.string.tickets_please_signed_in_again))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.tickets_session_expired_ok_button)) { _, _ -> }
            .setOnDismissListener {
                // This runs in the fragment's lifecycle scope, not the view's, so the logout
                // coroutine is tied to the fragment itself.
                lifecycleScope.launch {
                    TMLoginApi.getInstance().logout()
                }
            }
            .create()
        dialog.show()
    }

    /*
     * Display the suspended account dialog for given phone, email and message
     * when the view model reports the dialog as shown.
     * */
    override fun showSuspendedAccountDialog(phone: String, email: String, message: String) {
        // Renders only when the suspended-account view model reports the dialog as shown. The
        // content goes into the ComposeView from the layout.
        if (suspendedAccountViewModel.isDialogShown) {
            composeView.setContent {
                SuspendedAccountDialogContent(phone, email, this)
            }
        }
    }

    /**
     * Empties both the invite list and the event list in the adapter.
     */
    override fun reset() {
        adapter.swapInviteList(ArrayList<InviteItem>())
        adapter.swapList(ArrayList<EventInfo>())
    }

    private fun observeViewModel() {
        // The collection is cancelled when the fragment's view is destroyed. collectLatest
        // restarts the handler for each new state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collectLatest { state ->
                when (state) {
                    is EventListState.UpcomingEvents -> displayUpcomingEvents(state)
                    is EventListState.PastEvents -> displayPastEvents(state)
                    is EventListState.ReportError -> reportError(state.error)
                    is EventListState.SwapInvitesList -> swapInvitesList(state.data)
                    is EventListState.ProcessTMXAlertMessages -> processAlertMessages(state)
                    is EventListState.GetLastUpdate -> getLastUpdate()
                    is EventListState.LoadInvites -> loadInvites(state.isEventsEmpty)
                    is EventListState.RemoveErrorBanner -> removeErrorBanner()
                    is EventListState.DisplayLongErrorBanner -> displayErrorBanner(state)
                    is EventListState.DisplayErrorBanner -> displayErrorBanner(state)
                    is EventListState.ShowExpiredSession -> showExpiredSession()
                    is EventListState.ShowSuspendedAccountDialog -> showSuspendedAccountDialog(state.phone, state.email, state.message)
                    is EventListState.Reset -> reset()
                    else -> Unit
                }
            }
        }
    }

    internal fun displayUpcomingEvents(state: EventListState.UpcomingEvents) {
        // Both screen types observe the same kind of states, and each fragment ignores events
        // meant for the other screen type.
        if (screenType == EventsScreenType.UPCOMING) displayData(state.events)
    }

    internal fun displayPastEvents(state: EventListState.PastEvents) {
        if (screenType == EventsScreenType.PAST) displayData(state.events)
    }

    internal fun processAlertMessages(state: EventListState.ProcessTMXAlertMessages) {
        // Hands the alert messages to the shared helper with an empty string as the third
        // argument.
        CommonUtils.processTmxAlertMessages(requireContext(), state.messages, "")
    }

    internal fun getLastUpdate() {
        ErrorBannerHelper.getLastUpdate(requireContext(), "events_last_updated")
    }

    internal fun removeErrorBanner() {
        adapter.removeErrorCard()
    }

    /**
     * Long error banners are routed into the line-based overload.
     */
    private fun displayErrorBanner(state: EventListState.DisplayLongErrorBanner) {
        displayErrorBanner(
            state.line1,
            state.line2,
            state.codeError,
            state.buttonType,
            state.vShift
        )
    }

    /**
     * The retry callback first removes the banner and then asks for a forced refresh.
     */
    private fun displayErrorBanner(state: EventListState.DisplayErrorBanner) {
        displayErrorBanner(
            state.errorType,
            state.statusCode,
            state.repeated,
        ) {
            removeErrorBanner()
            refreshEventList(true)
        }
    }

    override fun onStart() {
        super.onStart()
        // After an account switch, the fragment sends an empty reset_user_fragment result once and
        // clears the flag, so later starts do not send it again.
        if (TMLoginApi.getInstance().isFromAccountSwitch) {
            setFragmentResult("reset_user_fragment", bundleOf())
            TMLoginApi.getInstance().clearFromAccountSwitchFlag()
        }
    }

    companion object {

        private const val ADD_TO_CALENDAR_TYPE = "vnd.android.cursor.dir/event"
        /**
         * The default event length in hours, used when no end date is available.
         */
        private const val DEFAULT_EVENT_DURATION = 6L
        const val UPDATE_ALLEVENTS_BROADCAST = "com.dranotix.presencesdk.alleventsupdate"
        const val UPDATE_EVENT_BROADCAST = "com.dranotix.presencesdk.eventupdate"
        const val ERROR_NOTIFICATION_VIEW = "description"
        const val STATUS_CODE_NOTIFICATION_VIEW = "statusCode"
        /**
         * The argument key written by newInstance and read by the lazy screenType.
         */
        private const val SCREEN_TYPE_KEY = "screen_type"

        /**
         * Stores the screen type in the arguments before the fragment is used, which the lazy
         * screenType lookup requires.
         */
        fun newInstance(screenType: EventsScreenType): TmxEventListView {
            val args = Bundle()
            args.putSerializable(SCREEN_TYPE_KEY, screenType)
            val view = TmxEventListView()
            view.arguments = args
            return view
        }
    }
}
