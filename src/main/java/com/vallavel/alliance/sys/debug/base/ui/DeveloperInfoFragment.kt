package com.vallavel.alliance.sys.debug.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentScreenDebugListBinding
import com.vallavel.alliance.ui.adapters.decorations.AllianceHorizontalDividerItemDecoration

/**
 * A base class to help you extend to create your own [Fragment] that can render
 * a list of information about your application to aid QA/QC/developers.
 */
open class DeveloperInfoFragment : Fragment() {

    /**
     * The binding class for this [Fragment]
     *
     * This is made available to extended fragments for overriding
     * view components and ables what functionality is shown.
     */
    protected var binding: FragmentScreenDebugListBinding? = null

    /**
     * The adapter for the RecyclerView that's used to render the list of information.
     *
     * This is made available to extended fragments for overriding
     * view components and ables what functionality is shown.
     */
    protected var mAdapter: DebugListAdapter? = null

    /**
     * The default implementation of [Fragment.onCreate] that simply calls
     * into the open [loadViewModel].
     *
     * @param savedInstanceState The typical bundle that [Fragment.onCreate] will supply
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, before onCreateView, so subclasses have their viewmodel ready
        // when setupObservers runs.
        loadViewModel()
    }

    /**
     * The default implementation of [Fragment.onCreateView] that inflates the debug list
     * layout and then calls into [setupAdapter], [setupList], [setupButtons],  [setupAdditionalViewComponents], and [setupObservers].
     *
     * @param inflater The layout inflater supplied by [Fragment.onCreateView]
     * @param container The view group supplied by [Fragment.onCreateView]
     * @param savedInstanceState The typical bundle that [Fragment.onCreate] will supply
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_screen_debug_list, container, false
        )
        // The adapter must exist before setupList, which attaches mAdapter to the RecyclerView.
        setupAdapter()
        setupList()
        setupButtons()
        // This runs after setupButtons, so the weight sum uses button visibility as inflated, not
        // changes made here.
        setupAdditionalViewComponents()
        // Observers are registered before onViewCreated calls loadData, so the first result
        // reaches the adapter.
        setupObservers()
        return binding?.root
    }

    /**
     * Called after onCreateView to allow additional view components declared in your
     * layout to be setup (such as custom buttons)
     */
    open fun setupAdditionalViewComponents() {
        // default impl
    }

    /**
     * The default implementation of [Fragment.onViewCreated] that simply calls
     * into the open [loadData].
     *
     * @param view The view supplied by [Fragment.onViewCreated]
     * @param savedInstanceState The typical bundle that [Fragment.onCreate] will supply
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after setupObservers, so data loaded here is delivered through the observers.
        loadData()
    }

    /**
     * Sets up the [LinearLayoutManager] and the adapter [DebugListAdapter] for
     * the RecyclerView.
     */
    open fun setupList() {
        binding?.developerDebugList?.layoutManager = LinearLayoutManager(context)
        binding?.developerDebugList?.adapter = mAdapter
        // Every call adds another divider decoration to the list.
        binding?.developerDebugList?.addItemDecoration(
            AllianceHorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider_debug_list)
                .colorResId(android.R.color.black)
                .build()
        )
    }

    /**
     * Sets the weight sum of the button container to the number of visible buttons,
     * hiding the container when none are visible.
     */
    open fun setupButtons() {
        val visibleWeight = getButtonContainerVisibleWeightSum()
        // For example, with three weight-1 buttons and one of them GONE, the weight sum is 2f and
        // each visible button takes half the width.
        binding?.developerButtonContainer?.weightSum = visibleWeight
        // With no visible buttons, the container is removed from layout and takes no space.
        binding?.developerButtonContainer?.visibility = if (visibleWeight == 0f) View.GONE else View.VISIBLE
    }

    /**
     * Returns the weight for the linear layout that contains the developer buttons.
     * This will determine how the even the weighted children should be distributed.
     */
    private fun getButtonContainerVisibleWeightSum(): Float {
        // Only VISIBLE children count; INVISIBLE and GONE are both excluded. A null binding yields
        // 0f.
        return binding?.developerButtonContainer?.children?.filter { it.visibility == View.VISIBLE }?.count()?.toFloat() ?: 0f
    }

    /**
     * Creates the adapter [DebugListAdapter] for the RecyclerView.
     */
    private fun setupAdapter() {
        // A fresh adapter is created each time the view is created, replacing any earlier one.
        mAdapter = DebugListAdapter()
    }

    /**
     * Load the data.  Override this function in extended fragments
     * to load the data that you want to show.
     */
    open fun loadData() {
        // default impl
    }

    /**
     * Load the viewmodel.  Override this function in extended fragments
     * in order to tie a viewmodel to this scope.
     */
    open fun loadViewModel() {
        // default impl
    }

    /**
     * Setup observers.  Override this function in extended fragments
     * in order to observe data from the viewmodel.
     */
    open fun setupObservers() {
        // default impl
    }
}
