/*
 * Activity that shows third-party ticket information in a single fragment container. On creation
 * it sets up its view binding and edge-to-edge insets, then asks its presenter to refresh.
 * loadThirdPartyTicketInfoView places a TmxNotificationInfoView, built from the given bundle, into
 * that container.
 */
package com.dranotix.tickets.event_tickets

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.appbar.MaterialToolbar
import com.dranotix.tickets.R
import com.dranotix.tickets.base.TmxBaseActivity
import com.dranotix.tickets.common.TmxNotificationInfoView
import com.dranotix.tickets.databinding.TicketsActivityThirdpartyTicketInfoBinding
import com.dranotix.tickets.newarchitecture.util.handleEdgeToEdge

class TmxThirdPartyTicketInfoView : TmxBaseActivity() {
    /**
     * Lazy creation ensures the toolbar and root come from the same inflated binding instance.
     */
    private val binding by lazy { TicketsActivityThirdpartyTicketInfoBinding.inflate((layoutInflater)) }
    private val presenter : TmxThirdPartyTicketInfoPresenter by lazy { TmxThirdPartyTicketInfoPresenter(this) }
    override val toolbar: MaterialToolbar by lazy { binding.ticketsTbThirdPartyTicketInfo }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.handleEdgeToEdge()
        // This runs after setContentView, so the container already exists when the presenter loads
        // content into it.
        presenter.refreshView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    fun loadThirdPartyTicketInfoView(bundle: Bundle?, tag: String?) {
        val view = TmxNotificationInfoView.newInstance(bundle)
        // replace removes whatever fragment the container holds, so repeated calls show only the
        // latest view. The tag lets it be looked up later, and commit applies the change
        // asynchronously.
        supportFragmentManager.beginTransaction()
            .replace(R.id.tickets_fl_third_party_ticket_info, view, tag)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commit()
    }
}
