/*
 * Shows an inbox list in a fragment. The "component_lookup_key" argument picks both the inbox
 * component and the data source. A view model supplies the messages and a message count, and a
 * RecyclerView shows them with swipe-right deletion. onCreate resolves the component, passes it to
 * the view model and registers observers. onCreateView inflates the binding and builds the list,
 * and onViewCreated starts the load. The observers write to binding, which is only assigned in
 * onCreateView, so they rely on values arriving only after the view exists.
 */
package com.vallavel.alliance.components.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentInboxNotificationCenterBinding
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.ui.fragments.AllianceFragment

class CombinedInboxFragment : AllianceFragment() {
    var mRecyclerView: RecyclerView? = null
    var mAdapter: InboxAdapter? = null
    var mViewModel: InboxViewModel? = null
    lateinit var binding: FragmentInboxNotificationCenterBinding

    companion object {
        /**
         * A caller sets "component_lookup_key" in extras to choose the inbox; the default empty
         * Bundle selects the generic "inbox" component.
         */
        fun create(extras: Bundle = bundleOf()): CombinedInboxFragment {
            return CombinedInboxFragment().apply {
                arguments = extras
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadComponent()
        // The view model is scoped to this fragment, so it can outlive a recreation, but its
        // component is reassigned on every onCreate. loadComponent must run first so that
        // mComponent is already set when it is copied here.
        mViewModel = ViewModelProvider(this)[InboxViewModel::class.java].apply {
            mComponent = this@CombinedInboxFragment.mComponent
        }
        // The observers use the fragment itself as lifecycle owner, so they are registered once
        // per fragment instance.
        setupViewModelObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_inbox_notification_center,
            container,
            false
        )
        mRootViewGroup = binding.root

        // Initial state shows the loading indicator and hides the empty state and header until the
        // observers receive data.
        binding.apply {
            isLoading = true
            isEmpty = false
            showHeader = false
            vm = mViewModel
        }

        // setupRecycler reads binding.notificationCenter, so it must run after binding is assigned
        // above.
        setupRecycler()
        return mRootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent component's tracking name is passed to the view model as the container name.
        loadData(getParentComponentTrackingName())
    }

    override fun trackViewed() {
        // No screen-view action is dispatched while this fragment has child fragments or when the
        // component has no tracking name.
        if (mHasChildrenFragments) return

        if (mComponent?.trackingName == null) {
            return
        }
        CoreModule.mainStore.dispatchMainThread(
            ScreenViewedAnalyticsAction(
                screenName = mComponent?.trackingName,
                analyticsDetail = mComponent?.analyticsDetail,
                component = mComponent,
                containerName = getParentComponentTrackingName()
            )
        )
    }

    private fun setupViewModelObserver() {
        // Observe messages using observe for lifecycle awareness
        mViewModel?.mMessages?.observe(this) { messages ->
            mAdapter?.submitList(messages)
            // Any emission, even a null or empty list, ends loading; isEmpty then becomes true for
            // null or empty.
            binding.isLoading = false
            binding.isEmpty = messages.isNullOrEmpty()
        }

        // Observe message count
        mViewModel?.messageCount?.observe(this) { count ->
            binding.showHeader = count > 0
        }
    }

    private fun setupRecycler() {
        mRecyclerView = binding.notificationCenter.apply {
            layoutManager = LinearLayoutManager(this@CombinedInboxFragment.context)
            mAdapter = InboxAdapter()
            adapter = mAdapter

            // Add swipe-to-delete functionality
            val simpleCallback = object : ItemTouchHelper.SimpleCallback(
                0,
                ItemTouchHelper.RIGHT  // Only allow swipe right
            ) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // The drag directions are 0, so items can't be dragged and nothing is
                    // reordered.
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // This is the row's index in the adapter at swipe time. Swiping the third row,
                    // for example, passes 2 both to the view model's delete and to
                    // notifyItemRemoved.
                    val position = viewHolder.bindingAdapterPosition
                    mViewModel?.deleteItemAtPosition(position)
                    mAdapter?.notifyItemRemoved(position)
                }
            }

            ItemTouchHelper(simpleCallback).attachToRecyclerView(this)
        }
    }

    private fun loadComponent() {
        val key = arguments?.getString("component_lookup_key", null)
        // Each of the three known keys maps to the component of the same name; a missing argument
        // or any other key falls back to "inbox".
        mComponent = when (key) {
            "sfmc_inbox" -> ComponentProvider.component("sfmc_inbox")
            "lava_inbox" -> ComponentProvider.component("lava_inbox")
            "rover_inbox" -> ComponentProvider.component("rover_inbox")
            else -> ComponentProvider.component("inbox")
        }
    }

    private fun loadData(containerName: String?) {
        val key = arguments?.getString("component_lookup_key", null)
        // The same key selects the provider, so "lava_inbox" loads with provider "lava". Any other
        // key uses plain loadInbox.
        when (key) {
            "sfmc_inbox" -> mViewModel?.loadInboxWithProvider(
                "sfmc",
                containerName
            )
            "lava_inbox" -> mViewModel?.loadInboxWithProvider(
                "lava",
                containerName
            )
            "rover_inbox" -> mViewModel?.loadInboxWithProvider(
                "rover",
                containerName
            )
            else -> mViewModel?.loadInbox(containerName)
        }
    }
}
