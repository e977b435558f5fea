/*
 * Wires up the invites list. The factory hands out a controller that takes GetInvites from Koin.
 * The controller listens for load events on the fragment's lifecycle scope and swaps in each
 * successful list.
 */
package com.dranotix.tickets.transfer.inapp.invites.di

import androidx.lifecycle.lifecycleScope
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.eventlist.TmxEventListView
import com.dranotix.tickets.eventlist.TmxEventListViewModel
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.InviteResult
import com.dranotix.tickets.transfer.inapp.invites.ui.InvitesEvents
import com.dranotix.tickets.transfer.inapp.invites.ui.recyclerview.InviteItem
import kotlinx.coroutines.launch

/** Builds a list page's invites controller: it loads the transfers sent to the member when asked, and lists them. */
class InvitesDIFactory(private val fragment: TmxEventListView, private val viewModel: TmxEventListViewModel) {
    /**
     * Each read builds a new controller, so calling listenEvents on two of them starts two
     * collectors.
     */
    val screenController: InvitesScreenController
        get() = InvitesScreenController(fragment, viewModel, TicketsSdkKoinContext.koin.get())

    class InvitesScreenController(
        private val fragment: TmxEventListView,
        private val viewModel: TmxEventListViewModel,
        private val getInvites: GetInvites,
    ) {
        fun listenEvents() {
            // The collection stops when the fragment's lifecycle is destroyed.
            fragment.lifecycleScope.launch {
                viewModel.inviteEvents.collect { event ->
                    if (event is InvitesEvents.LoadInvites) {
                        // This runs inside the outer collect, so the next event waits until this
                        // load finishes. Loading and Error results leave the list as it is.
                        getInvites(event.refresh).collect { result ->
                            if (result is InviteResult.Success) fragment.swapInvitesList(result.data.map { InviteItem(it) })
                        }
                    }
                }
            }
        }
    }
}
