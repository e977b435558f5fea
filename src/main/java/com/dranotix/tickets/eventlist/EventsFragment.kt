/*
 * Hosts the event list screen: a two-tab pager of upcoming and past events, a Compose strip above
 * it that shows either a pending-transfers button or an account message, and bottom sheets and
 * overlays for accepting assigns and transfer invites. onViewCreated attaches the pager, asks for
 * events and starts collecting several view models' state, each tied to the view lifecycle. Banner
 * state from PendingTicketsToastViewModel redraws the strip and carries navigation, either to an
 * assign's details through AssignDetailsViewModel or to a full-screen overlay listing assigns and
 * invites. Every accept path goes through listenAcceptInvite, which watches EventDetailsViewModel
 * and, when polling is needed, AcceptTransferPollingViewModel, then closes the sheet, reloads
 * invites and opens that event's tickets. Local broadcasts refresh events or show a failure alert;
 * their receivers are registered in onResume and onStart and removed again in onPause and onStop.
 */
package com.dranotix.tickets.eventlist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.tickets.R
import com.dranotix.tickets.databinding.TicketsFragmentEventsBinding
import com.dranotix.tickets.di.TicketsSdkKoinComponent
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.eventanalytic.UserAnalyticsActions
import com.dranotix.tickets.eventanalytic.UserAnalyticsDelegate
import com.dranotix.tickets.eventlist.viewmodels.AccountManagerViewModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.SessionExpiredAlert
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.banner.presentation.PendingTicketsToastEvents
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.banner.presentation.PendingTicketsToastState
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.banner.presentation.PendingTicketsToastViewModel
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.model.AssignDetailsSource
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.AssignDetailsViewModel
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.OnLoadAssignFailure
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.OnLoadAssignSessionExpired
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.list.ui.screen.PendingTransferModal
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.ui.AssignDetailsScreen
import com.dranotix.tickets.newarchitecture.customtab.CustomTabClient
import com.dranotix.tickets.newarchitecture.gameday.GameDayManager
import com.dranotix.tickets.newarchitecture.util.handleEdgeToEdge
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.transfer.inapp.details.presentation.EventDetailsScreenState
import com.dranotix.tickets.transfer.inapp.details.presentation.EventDetailsViewModel
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite
import com.dranotix.tickets.transfer.inapp.invites.ui.InvitesEvents
import com.dranotix.tickets.transfer.inapp.polling.accept.AcceptTransferPollingViewModel
import com.dranotix.tickets.transfer.inapp.polling.response.PollingTransferStatus
import com.dranotix.tickets.util.BrandLogoHelper
import com.dranotix.tickets.util.TMTicketsBrandingColor
import com.dranotix.tickets.util.extensions.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.compose.KoinContext
import org.koin.core.component.inject

/**
 * The inject() delegates below resolve through the Koin component this class implements, while the
 * viewModel() delegates give view models scoped to this fragment, so they outlive a recreated view
 * and the same instances are handed to the composables that take them.
 */
class EventsFragment : Fragment(), TicketsSdkKoinComponent {
    /**
     * Set in onCreateView; any use before that throws UninitializedPropertyAccessException, so
     * every method touching it must run after the view exists.
     */
    private lateinit var binding: TicketsFragmentEventsBinding

    private val psdkBridge: PSDKBridge by inject()
    private val brandLogoHelper: BrandLogoHelper by inject()
    private val transfersAvailableState = mutableIntStateOf(0)

    /**
     * Each of these view models is created on first access; several of them are both observed here
     * and passed into composables, so state set from a sheet comes back through the observers in
     * this class.
     */
    private val pendingTicketsToastViewModel: PendingTicketsToastViewModel by viewModel()
    private val acceptTransferPollingViewModel: AcceptTransferPollingViewModel by viewModel()
    private val eventsViewModel: EventsViewModel by viewModel()
    private val assignDetailsViewModel: AssignDetailsViewModel by viewModel()
    private val eventDetailsViewModel: EventDetailsViewModel by viewModel()
    private val accountManagerViewModel: AccountManagerViewModel by viewModel()

    /**
     * Read from the host activity on first use, which is setupView, so the fragment is attached by
     * then.
     */
    private val brandingColor by lazy {
        TMTicketsBrandingColor.getBrandingColor(activity)
    }

    private val userInfoManager: UserInfoManager by lazy {
        UserInfoManager.getInstance()
    }

    private val configManager: ConfigManager by lazy { ConfigManager.getInstance() }

    private val customTabClient by lazy { CustomTabClient() }

    /** The pending transfers list's overlay last added to the activity. */
    private var pendingTransferOverlay: ComposeView? = null

    /** The polling observer of the latest accept, removed when another accept is listened for. */
    private var acceptPollingObserver: Observer<AcceptTransferPollingViewModel.PollingResponse>? = null

    /**
     * One dialog, created with the context at first use and reused by both
     * bindPendingAssignsBottomSheet and showAssignDetails; its first use must therefore happen
     * while the fragment is attached.
     */
    private val bottomSheetDialog: BottomSheetDialog by lazy {
        BottomSheetDialog(requireContext())
    }

    /**
     * Handles two local broadcast actions, compared without regard to case; an intent with no
     * action is dropped at once.
     */
    private val mUpdateReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action ?: return
            // An event update carries one EventInfo under "selected_event", and only that event is
            // replaced in the view model; a missing extra changes nothing.
            if (intent.action.equals("com.dranotix.presencesdk.eventupdate", ignoreCase = true)) {
                val eventInfo =
                    intent.getParcelableExtra<TmxEventListModel.EventInfo>("selected_event")

                eventInfo?.let {
                    eventsViewModel.updateEvent(it)
                }
            }
            else if (intent.action.equals("com.dranotix.presencesdk.alleventsupdate", ignoreCase = true)
                && intent.extras != null
            ) {
                val extras = intent.extras
                // Both a null and an empty "event_tickets" string skip the reload, so only a
                // non-empty value triggers updateAllEvents.
                if (!extras?.getString("event_tickets").isNullOrEmpty()) {
                    eventsViewModel.updateAllEvents()
                }
            }
        }
    }

    /**
     * Registered only for the "failureDialogBroadcast" action, so every intent it receives shows
     * the alert and its extras are not read.
     */
    private val failureDialogReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showFailureAlertDialog()
        }
    }

    /**
     * Does nothing while the fragment has no context, so a broadcast arriving after detach shows
     * no dialog.
     */
    private fun showFailureAlertDialog() {
        context?.let {
            SessionExpiredAlert.showFailureAlertDialog(it, lifecycleScope)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = TicketsFragmentEventsBinding.inflate(inflater, container, false)
        binding.root.handleEdgeToEdge()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupView attaches the pager and starts collecting eventsState before loadEvents is
        // asked for; the observers after it start collecting banner, polling, game day and assign
        // state.
        setupView()
        eventsViewModel.loadEvents()
        observePendingAssigns()
        observePollingResponse()
        observeGameDay()
        observeAssignDetails()

        // Errors reported by child fragments under "show_error_fragment" are passed up unchanged
        // to the parent fragment manager under the same key and bundle.
        childFragmentManager.setFragmentResultListener(
            "show_error_fragment",
            this
        ) { requestKey, result ->
            parentFragmentManager.setFragmentResult(requestKey, result)
        }

        // On "reset_user_fragment" the fragment in the underpage container is looked up, and
        // resetUser is called only when it is a ProfileFragment; the coroutine runs on
        // Dispatchers.IO in the view's lifecycle scope, so it is cancelled if the view is
        // destroyed.
        childFragmentManager.setFragmentResultListener(
            "reset_user_fragment",
            this
        ) { _, _ ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                childFragmentManager.findFragmentById(R.id.tickets_events_underpage_container)
                    ?.let { fragment ->
                        if (fragment is ProfileFragment) {
                            fragment.resetUser()
                        }
                    }
            }
        }
    }

    /**
     * The pending button is drawn when there are pending assigns, or when there are pending
     * transfers and the events redesign is enabled; otherwise the strip falls back to the
     * account-manager message. With no assigns and two transfers but the redesign off, the message
     * is shown.
     */
    private fun displayPendingTickets(bannerState: PendingTicketsToastState) {
        if (bannerState.data.isNotEmpty() || (bannerState.pendingTransfers.isNotEmpty() && configManager.isEventsRedesignEnabled)) {
            // Counts tickets, not assigns, plus one per transfer: assigns with 2 and 3 tickets and
            // one pending transfer give 2 + 3 + 1 = 6 in the banner text.
            val transfersAvailable = bannerState.data.sumOf { it.ticketCount } + bannerState.pendingTransfers.size
            binding.composeViews.run {
                // composeViews is one host shared by three methods; each setContent replaces
                // whatever the previous one drew, and the composition is disposed only when the
                // view tree's lifecycle owner is destroyed.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    MaterialTheme {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Button(
                                modifier = Modifier.wrapContentWidth(),
                                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.tickets_gray_10)),
                                shape = RoundedCornerShape(30.dp),
                                onClick = { pendingTicketsToastViewModel.onEvent(PendingTicketsToastEvents.ViewClicked) }
                            ) {
                                Text(
                                    text = stringResource(id = R.string.tickets_assign_assign_banner_text, transfersAvailable),
                                    color = colorResource(id = R.color.tickets_gray_90),
                                    textAlign = TextAlign.Center
                                )
                                Image(
                                    modifier = Modifier
                                        .padding(start = 8.dp)
                                        .size(16.dp, 16.dp),
                                    painter = painterResource(id = R.drawable.tm_chevron_right_icon),
                                    contentDescription = ""
                                )
                            }
                        }
                    }
                }
            }
        } else {
            // Reached on every banner state with nothing to show, so the account message replaces
            // an earlier pending button.
            showAccountManagerView()
        }
    }

    /**
     * Shows progress first, then asks the parent fragment manager to start login through
     * "logout_start_login"; a null login type is stored as a null serializable value.
     */
    private fun resetEventsFragment(loginType: TMAuthentication.LoginType?) {
        eventsViewModel.displayProgress()
        val bundle = Bundle()
        bundle.putSerializable("login_type", loginType)
        parentFragmentManager.setFragmentResult("logout_start_login", bundle)
    }

    /**
     * Draws a message with a tappable part; the tap starts an account switch and, after a wait,
     * opens the switch-account service URL in the host.
     */
    private fun showAccountManagerView() {
        binding.composeViews.run {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        val text = buildAnnotatedString {
                            append(stringResource(id = R.string.accounts_logged_error_message1))
                            // The annotation spans the underlined text and the trailing "." until
                            // pop closes it; the click handler below does not read it.
                            pushStringAnnotation(
                                tag = "URL",
                                annotation = getString(R.string.tickets_transfer_go_learn_more_link)
                            )
                            withStyle(
                                style = SpanStyle(
                                    textDecoration = TextDecoration.Underline,
                                    color = colorResource(id = R.color.tickets_gray_90)
                                )
                            ) {
                                append(getString(R.string.user_not_found_go_back_to))
                            }
                            append(".")
                            pop()
                        }
                        ClickableText(
                            text = text,
                            style = TextStyle(color = colorResource(id = R.color.tickets_gray_90), textAlign = TextAlign.Center),
                            onClick = {
                                userInfoManager.getSwitchAccountServiceURL()?.let { stringUrl ->
                                    userInfoManager.doSwitchAccount { success, response ->
                                        lifecycleScope.launch {
                                            // Waits 2400 ms after the switch callback, whatever
                                            // its success flag, before opening the URL; the
                                            // coroutine is in the fragment's lifecycle scope, so
                                            // destroying the fragment during the wait cancels the
                                            // open.
                                            delay(2400)
                                            psdkBridge.openLinkURL(requireContext(), stringUrl)
                                        }
                                    }
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * Shows the switched-account message as a button with an empty click handler; drawn first by
     * setupView and again by switchAccount when the loaded member differs from the one asked for.
     */
    private fun updateAccountManagerTransferToastView() {
        binding.composeViews.run {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.Transparent),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Button(
                            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.tickets_gray_10)),
                            shape = RoundedCornerShape(30.dp),
                            onClick = {}
                        ) {
                            Text(
                                text = stringResource(R.string.user_switched_account_toast_message_text),
                                color = colorResource(id = R.color.tickets_gray_90),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Banner states are handled in order: the strip is redrawn first, then the state's navigation
     * is acted on. displayPendingTickets does not suspend, so collectLatest never cuts a state's
     * handling short.
     */
    private fun observePendingAssigns() {
        viewLifecycleOwner.lifecycleScope.launch {
            pendingTicketsToastViewModel.viewState.collectLatest { bannerState ->
                displayPendingTickets(bannerState)
                // For assign details, the assign is picked from the same state's data by id; if
                // none matches, firstOrNull gives null and that null is passed to
                // onDisplayDetails.
                when (val navigation = bannerState.navigation) {
                    is PendingTicketsToastState.Navigation.ToPendingAssignDetails -> assignDetailsViewModel.onDisplayDetails(
                        bannerState.data.firstOrNull { it.assignId == navigation.assignId }, null, AssignDetailsSource.ASSIGN_ACCEPT_UNKNOWN_FLOW
                    )
                    PendingTicketsToastState.Navigation.ToPendingAssignsList -> showPendingTransferBanner(bannerState.data, bannerState.pendingTransfers)
                    PendingTicketsToastState.Navigation.Idle -> {}
                }
            }
        }
        // An assign sent with ASSIGN_ACCEPT_TRANSFERS_LIST_FLOW opens its full details; any other
        // flow opens the summary sheet, whose button sends the same assign back with
        // ASSIGN_ACCEPT_TRANSFERS_LIST_FLOW, the value this branch checks for.
        assignDetailsViewModel.getAssignEventsDetails.observe(viewLifecycleOwner) { assignModel ->
            if (assignModel.flow == AssignDetailsSource.ASSIGN_ACCEPT_TRANSFERS_LIST_FLOW) showAssignDetails(assignModel) else
            bindPendingAssignsBottomSheet(assignModel)
        }
    }

    /**
     * After the switch callback, whose status and response are not read, user info is loaded
     * again; when loading fails nothing more happens. If the reloaded member id equals memberId
     * the logout service URL is opened, otherwise the switched-account message is shown.
     */
    private fun switchAccount(memberId: String) {
        userInfoManager.doSwitchAccount { status, response ->
            lifecycleScope.launch {
                val loaded = userInfoManager.load()
                if (loaded) {
                    if (memberId == userInfoManager.memberId) {
                        userInfoManager.logoutServiceURL?.let { switchAccountLogoutServiceURLStr ->
                            psdkBridge.openLinkURL(requireContext(), switchAccountLogoutServiceURLStr)
                        }
                    } else {
                        updateAccountManagerTransferToastView()
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    private fun showSingleTransferDetails(transfer: Invite) {
        binding.ticketsPendingAssignsBanner.run {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // KoinContext makes Koin lookups made by composables inside resolve from the
                // tickets Koin instance.
                KoinContext(context = TicketsSdkKoinContext.koin) {
                    val state = rememberModalBottomSheetState(
                        initialValue = ModalBottomSheetValue.Hidden,
                        confirmValueChange = { true },
                        skipHalfExpanded = true
                    )
                    val scope = rememberCoroutineScope()

                    ModalBottomSheetLayout(
                        sheetContent = {
                            LaunchedEffect(transfer.eventId) {
                                eventDetailsViewModel.loadEventDetails(
                                    transfer.eventId,
                                    transfer.customAttributes
                                )
                            }
                            Row(
                                modifier = Modifier
                                    .padding(18.dp)
                                    .fillMaxWidth()
                                    .wrapContentHeight(),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Button(
                                    modifier = Modifier
                                        .padding(end = 8.dp)
                                        .fillMaxWidth(0.5f),
                                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.tickets_gray_10)),
                                    shape = RoundedCornerShape(30.dp),
                                    onClick = { scope.launch { state.hide() } }
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.events_dialog_dismiss_button_text),
                                        fontWeight = FontWeight.Bold,
                                        color = colorResource(id = R.color.tickets_gray_90),
                                        textAlign = TextAlign.Center
                                    )
                                }

                                Button(
                                    modifier = Modifier.fillMaxWidth(1f),
                                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.tickets_blue)),
                                    shape = RoundedCornerShape(30.dp),
                                    onClick = {
                                        listenAcceptInvite(
                                            transfer.eventId,
                                            onDismissAcceptTransferScreen = {
                                                scope.launch { state.hide() }
                                            },
                                            onDismissListScreen = {}
                                        )
                                        eventDetailsViewModel.acceptAssignedInvite(
                                            transfer,
                                            AssignDetailsSource.ASSIGN_ACCEPT_UNKNOWN_FLOW
                                        )
                                    }
                                ) {
                                    Text(
                                        text = stringResource(id = R.string.tickets_accept_button_label).uppercase(),
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                        },
                        sheetState = state,
                    ) {}

                    // Keyed on Unit, so the sheet is shown once per composition of this content,
                    // not on every recomposition.
                    LaunchedEffect(Unit) {
                        state.show()
                    }
                }
            }
        }
    }

    /**
     * Builds a full-screen overlay with the pending list; accepting an invite from it registers
     * listenAcceptInvite for that invite's event, and on success the list's sheet is hidden and
     * then marked not visible through setVisible(false).
     */
    private fun showPendingTransferBanner(assignList: List<PendingAssign>, transferList: List<Invite>) {
        val currentActivity = requireContext()
        val composeView = ComposeView(currentActivity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PendingTransferModal(
                    eventsViewModel = eventsViewModel,
                    eventDetailsViewModel = eventDetailsViewModel,
                    assignDetailsViewModel = assignDetailsViewModel,
                    transferList = transferList,
                    assignList = assignList,
                    onAcceptInvite = { invite, coroutineScope, sheetState, setVisible ->
                        listenAcceptInvite(
                            invite.eventId,
                            onDismissAcceptTransferScreen = {
                                coroutineScope.launch {
                                    // hide suspends until the sheet animation ends, so the list is
                                    // marked not visible only after the sheet has closed.
                                    sheetState.hide()
                                    setVisible(false)
                                }
                            },
                            onDismissListScreen = {
                            }
                        )
                    }
                )
            }
        }
        // The overlay fills the activity content above everything else. It is not added when the
        // fragment has no activity. Hiding a sheet leaves the overlay view attached until the list
        // opens again, which disposes and removes it first.
        pendingTransferOverlay?.run { disposeComposition(); (parent as? ViewGroup)?.removeView(this) }
        // Kept so the next call can dispose and remove this overlay before adding a new one.
        pendingTransferOverlay = composeView
        activity?.addContentView(composeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Reacts to the accept state of EventDetailsViewModel: an error shows a toast, a polling
     * request starts polling and waits for COMPLETED, and a direct accept finishes at once. Both
     * success paths dismiss the accept screen, then the list, reload invites with
     * LoadInvites(true) and open the tickets of eventID. Idle and Loading are ignored.
     */
    private fun listenAcceptInvite(
        eventID: String,
        onDismissAcceptTransferScreen: () -> Unit,
        onDismissListScreen: () -> Unit
    ) {
        // LiveData hands its current value to a new observer at once, so a state left by an
        // earlier accept reaches this observer too. The observers of an earlier call are removed
        // first, so only this call's event is handled.
        eventDetailsViewModel.eventDetails.removeObservers(viewLifecycleOwner)
        acceptPollingObserver?.let { acceptTransferPollingViewModel.response.removeObserver(it) }
        eventDetailsViewModel.eventDetails.observe(viewLifecycleOwner) { result ->
            when (result) {
                is EventDetailsScreenState.Error -> showError(result.errorMsg)
                is EventDetailsScreenState.PollingRequired -> {
                    // Polling is driven by the key, rate, invite id and source carried in the
                    // PollingRequired state.
                    acceptTransferPollingViewModel.startPolling(
                        result.pollingKey,
                        result.pollingRate,
                        result.inviteId,
                        result.source
                    )

                    // This observer acts only on COMPLETED; ACCEPTED and FAILED are handled by
                    // observePollingResponse, which also sees COMPLETED and reloads events there.
                    acceptPollingObserver = Observer<AcceptTransferPollingViewModel.PollingResponse> { success ->
                        if (success.acceptTransferStatus == PollingTransferStatus.COMPLETED) {
                            // Launched in the fragment's lifecycle scope, so the dismiss
                            // callbacks, which launch sheet hides, run on the main thread.
                            lifecycleScope.launch {
                                onDismissAcceptTransferScreen()
                                onDismissListScreen()
                                eventsViewModel.dispatchInviteEvent(InvitesEvents.LoadInvites(true))
                                psdkBridge.openTicketsScreenByEvent(eventID)
                            }
                        }
                    }.also { acceptTransferPollingViewModel.response.observe(viewLifecycleOwner, it) }
                }
                is EventDetailsScreenState.Accepted -> {
                    // A direct accept needs no polling and runs the same steps as a completed
                    // poll, in the same order.
                    onDismissAcceptTransferScreen()
                    onDismissListScreen()

                    eventsViewModel.dispatchInviteEvent(InvitesEvents.LoadInvites(true))

                    with(psdkBridge) {
                        openTicketsScreenByEvent(eventID)
                    }
                }
                EventDetailsScreenState.Idle,
                EventDetailsScreenState.Loading -> { }
            }
        }

    }

    @OptIn(ExperimentalMaterialApi::class)
    private fun showAcceptTransferBottomSheet(item: Invite) {
        val currentActivity = requireActivity()
        val composeView = ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    confirmValueChange = { true },
                    skipHalfExpanded = true
                )
                val scope = rememberCoroutineScope()
                // Remembered so the flag survives recompositions of this content.
                var isModalActive by remember { mutableStateOf(false) }
                ModalBottomSheetLayout(
                    sheetContent = {
                        Column(
                            modifier = Modifier.fillMaxHeight(),
                            verticalArrangement = Arrangement.Bottom
                        ) {
                            Button(
                                modifier = Modifier
                                    .padding(top = 16.dp, bottom = 24.dp, start = 18.dp, end = 18.dp)
                                    .fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.tickets_blue)),
                                shape = RoundedCornerShape(30.dp),
                                onClick = {
                                    listenAcceptInvite(
                                        item.eventId,
                                        onDismissAcceptTransferScreen = {
                                            scope.launch {
                                                // Marked busy before hide and cleared when hide
                                                // returns, since hide suspends until the animation
                                                // ends.
                                                if (!isModalActive) {
                                                    isModalActive = true
                                                    state.hide()
                                                    isModalActive = false
                                                }
                                            }
                                        },
                                        onDismissListScreen = {}
                                    )
                                    eventDetailsViewModel.acceptAssignedInvite(
                                        item,
                                        AssignDetailsSource.ASSIGN_ACCEPT_UNKNOWN_FLOW
                                    )
                                }
                            ) {
                                Text(
                                    text = stringResource(id = R.string.tickets_accept_button_label).uppercase(),
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    },
                    sheetState = state,
                ) {}

                LaunchedEffect(Unit) {
                    if (!isModalActive) {
                        isModalActive = true
                        // The sheet starts Hidden, so on first composition this branch calls show;
                        // hide runs only if the state was already expanded.
                        if(state.currentValue == ModalBottomSheetValue.Hidden || state.currentValue == ModalBottomSheetValue.HalfExpanded) state.show() else state.hide()
                        isModalActive = false
                    }
                }
            }
        }

        // addContentView puts the overlay above the activity's existing content, filling it in
        // both directions.
        currentActivity.addContentView(
            composeView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * Shown with requireContext, so calling it after detach throws IllegalStateException.
     */
    private fun showError(errorMsg: String) {
        Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Draws into the pending banner host a composition that passes the summary content to
     * bottomSheetDialog through the show extension; the dialog is the shared instance also used by
     * showAssignDetails.
     */
    private fun bindPendingAssignsBottomSheet(assignModel: AssignDetailsSource) {
        // Read once with getString before composing, so the link is fixed for this sheet.
        val learnMoreLink =
            getString(R.string.tickets_assign_learn_more_link_prod)
        binding.ticketsPendingAssignsBanner.run {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                bottomSheetDialog.show {
                    Column(
                        modifier = Modifier
                            .padding(bottom = 32.dp)
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(Color.White),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // When the assign has no details the count falls back to 0, so the text
                        // still formats.
                        Text(
                            text = stringResource(R.string.tickets_assign_assign_banner_text, assignModel.assignEventDetails?.ticketCount ?: 0),
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )

                        Text(
                            text = buildAnnotatedString {
                                append(stringResource(id = R.string.tickets_assign_transfer_get_ready_description))
                                pushStringAnnotation(
                                    tag = "",
                                    annotation = learnMoreLink
                                )
                                withStyle(
                                    style = SpanStyle(
                                        textDecoration = TextDecoration.Underline,
                                        color = Color.Blue
                                    )
                                ) {
                                    append(stringResource(id = R.string.tickets_assign_learn_more_link_label))
                                }
                                pop()
                            },
                            textAlign = TextAlign.Center
                        )

                        // Asks for the same assign again with ASSIGN_ACCEPT_TRANSFERS_LIST_FLOW,
                        // which the observer in observePendingAssigns routes to showAssignDetails.
                        Button(
                            modifier = Modifier.padding(top = 16.dp),
                            shape = RoundedCornerShape(30.dp),
                            onClick = {
                                assignDetailsViewModel.onDisplayDetails(
                                    assignModel.assignEventDetails,
                                    null,
                                    AssignDetailsSource.ASSIGN_ACCEPT_TRANSFERS_LIST_FLOW
                                )
                            }
                        ) {
                            Text(text = stringResource(R.string.tickets_assign_accept_transfers_button_label))
                        }
                    }
                }
            }
        }
    }

    /** The pending assignment's details, to accept it; once accepted, the banner and the events are loaded again. */
    private fun showAssignDetails(assignModel: AssignDetailsSource) {
        // With no assign details nothing is shown.
        val assign = assignModel.assignEventDetails ?: return
        bottomSheetDialog.show {
            KoinContext(context = TicketsSdkKoinContext.koin) {
                AssignDetailsScreen(
                    viewModel = assignDetailsViewModel,
                    isArchtics = assign.source == EventSource.ARCHTICS.name,
                    eventId = assign.eventId,
                    assignId = assign.assignId,
                    onAccepted = {
                        // called while the sheet composes: it closes after this pass
                        binding.root.post { bottomSheetDialog.dismiss() }
                        pendingTicketsToastViewModel.onEvent(PendingTicketsToastEvents.GetPendingAssigns)
                        eventsViewModel.getEvents(true)
                    },
                    onLearnMoreClick = { psdkBridge.openLinkURL(requireContext(), it) },
                    onCancelClick = { bottomSheetDialog.dismiss() }
                )
            }
        }
    }

    /**
     * The adapter takes the child fragment manager and the fragment's lifecycle; the mediator asks
     * for one title per pager page, so the adapter's page count must not exceed the two entries of
     * EVENT_TAB_TITLES.
     */
    private fun setupView() {
        binding.ticketsEventsPager.adapter =
            EventsPagerAdapter(childFragmentManager, lifecycle)
        // Only the tab strip takes the branding colour; the pager keeps its layout background.
        binding.ticketsEventsTabLayout.setBackgroundColor(brandingColor)

        TabLayoutMediator(
            binding.ticketsEventsTabLayout,
            binding.ticketsEventsPager
        ) { tab, position ->
            tab.text = getString(EVENT_TAB_TITLES[position])
        }.attach()

        // The switched-account message is the first strip content, replaced by
        // displayPendingTickets once a banner state arrives.
        updateAccountManagerTransferToastView()

        observeState(binding.ticketsEventsTabLayout)
    }

    /**
     * Only DisplayContent and EmptyEvents change views; GeneralError, Loading, Progress and
     * NoNetwork leave the pager, tabs and text as the previous state set them.
     */
    private fun observeState(tabLayout: TabLayout) {
        viewLifecycleOwner.lifecycleScope.launch {
            eventsViewModel.eventsState.collectLatest { eventState ->
                when (eventState) {
                    EventsState.DisplayContent -> {
                        binding.ticketsEventsHiddenText.visibility = View.GONE
                        tabLayout.visibility = View.VISIBLE
                        binding.ticketsEventsPager.visibility = View.VISIBLE
                    }

                    EventsState.GeneralError -> {
                    }

                    EventsState.EmptyEvents -> {
                        binding.ticketsEventsHiddenText.visibility = View.VISIBLE
                        binding.ticketsEventsPager.visibility = View.GONE
                        tabLayout.visibility = View.GONE

                        // hasPendingAssigns is read once when EmptyEvents arrives, so a later
                        // change of it does not update the text until another EmptyEvents state.
                        if (eventsViewModel.hasPendingAssigns.value) {
                            binding.ticketsEventsHiddenText.text = "No tickets here"
                        } else {
                            binding.ticketsEventsHiddenText.text = ""
                        }
                    }

                    EventsState.Loading -> {
                    }

                    EventsState.Progress -> {
                    }

                    EventsState.NoNetwork -> {}
                }
            }
        }
    }

    /**
     * An ACCEPTED response starts polling again with the key and rate it returned, so polling goes
     * on until the status turns COMPLETED or FAILED.
     */
    private fun observePollingResponse() {
        acceptTransferPollingViewModel.response.observe(viewLifecycleOwner) { response ->
            when (response.acceptTransferStatus) {
                PollingTransferStatus.ACCEPTED -> {
                    acceptTransferPollingViewModel.startPolling(
                        response.pollingKey,
                        response.pollingRate,
                        response.inviteId,
                        response.source
                    )
                }

                PollingTransferStatus.COMPLETED -> {
                    // Runs on a new scope on the main dispatcher, not the fragment's, so it is not
                    // cancelled when the view is destroyed.
                    CoroutineScope(Dispatchers.Main).launch {
                        eventsViewModel.getEvents(true)
                    }
                }

                PollingTransferStatus.FAILED -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        // A failed poll shows the same alert as the failure broadcast.
                        showFailureAlertDialog()
                    }
                }
            }
        }
    }

    /**
     * Each URL emitted opens in a custom tab on the host activity, then game day is marked as
     * shown; onStart clears that mark again.
     */
    private fun observeGameDay() {
        eventsViewModel.gameDayObservable.observe(viewLifecycleOwner) { url ->
            customTabClient.openCustomTabWithUrl(requireActivity(), url)
            GameDayManager.instance.updateIsShowGameDay(true)
        }
    }

    companion object {
        /**
         * Indexed by pager position: 0 is upcoming, 1 is past.
         */
        private val EVENT_TAB_TITLES = intArrayOf(
            R.string.upcoming_event_title,
            R.string.past_event_title
        )
    }

    /**
     * Only a failure and an expired session are acted on; every other assign state is ignored
     * here.
     */
    private fun observeAssignDetails() {
        viewLifecycleOwner.lifecycleScope.launch {
            assignDetailsViewModel.viewState.collectLatest {
                when (it) {
                    OnLoadAssignFailure -> {
                        showFailureAlertDialog()
                    }

                    OnLoadAssignSessionExpired -> {
                        // Session data is deleted before the toast, so the message appears after
                        // the stored session is already gone.
                        eventsViewModel.deleteSessionData()
                        showError(resources.getString(R.string.tickets_assign_revoked_session_msg))
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The failure receiver and the custom tab binding live from onStart to onStop, and the game
     * day mark is cleared each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        registerFailureDialogReceiver()
        customTabClient.bind(requireActivity())
        GameDayManager.instance.updateIsShowGameDay(false)
    }

    /**
     * Undoes onStart, unbinding the custom tab before removing the failure receiver.
     */
    override fun onStop() {
        super.onStop()
        customTabClient.unbind(requireActivity())
        unregisterFailureDialogReceiver()
    }

    /**
     * Registers the update receiver on the LocalBroadcastManager of the application context, the
     * same instance onPause unregisters from; it is skipped when there is no activity.
     */
    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.dranotix.presencesdk.eventupdate")
        intentFilter.addAction("com.dranotix.presencesdk.alleventsupdate")
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity().applicationContext)
                .registerReceiver(mUpdateReceiver, intentFilter)
        }
        // Sent on every resume, so returning from another screen counts as another display.
        UserAnalyticsDelegate.getHandler().sendAnalyticsEvent(
            UserAnalyticsDelegate.AnalyticsData(UserAnalyticsActions.Action.ACTION_MYTICKETSCREENSHOWED.actionName)
        )

        // Pending assigns are requested only when the access token for the MICROFLEX backend is
        // empty.
        if (TokenManager.getInstance().getAccessToken(TMLoginApi.BackendName.MICROFLEX).isEmpty()) {
            pendingTicketsToastViewModel.onEvent(PendingTicketsToastEvents.GetPendingAssigns)
        }

        // Pending transfers are requested on each resume while transfers are enabled, so both
        // banner lists can reload whenever the screen returns.
        if (configManager.isTransferEnabled) {
            pendingTicketsToastViewModel.onEvent(PendingTicketsToastEvents.GetPendingTransfers)
        }
    }

    // Unregistered at each pause, as onResume registers it again.
    override fun onPause() {
        super.onPause()
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity().applicationContext)
                .unregisterReceiver(mUpdateReceiver)
        }
    }

    /**
     * Runs when the fragment itself is destroyed, not when only its view is, so a view rebuilt
     * from the back stack keeps the bus managers.
     */
    override fun onDestroy() {
        super.onDestroy()
        TicketsSDKSingleton.resetBusManagers()
    }

    /**
     * Uses the application context so onStop finds the same LocalBroadcastManager instance;
     * without an activity nothing is registered.
     */
    private fun registerFailureDialogReceiver() {
        activity?.applicationContext?.let {
            val filter = IntentFilter().apply {
                addAction("failureDialogBroadcast")
            }

            LocalBroadcastManager
                .getInstance(it)
                .registerReceiver(failureDialogReceiver, filter)
        }
    }

    /**
     * Without an activity nothing is unregistered, matching the registration's own guard.
     */
    private fun unregisterFailureDialogReceiver() {
        activity?.applicationContext?.let {
            LocalBroadcastManager
                .getInstance(it)
                .unregisterReceiver(failureDialogReceiver)
        }
    }
}
