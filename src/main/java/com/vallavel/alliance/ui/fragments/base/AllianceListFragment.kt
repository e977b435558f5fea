/*
 * Base fragment that shows a RecyclerView list, finds its component from the fragment arguments,
 * and reports scroll and visibility changes so list items can be checked for tracking. onCreate
 * asks the subclass for its view model and adapter. It then loads the component when a
 * "component_lookup_key" argument is present and subscribes to scroll and visibility streams.
 * onCreateView inflates the layout in a loading state. onViewCreated wires the recycler through a
 * fixed sequence of overridable steps. onResume calls loadData only once per instance, and
 * onDestroy disposes both subscriptions created in onCreate.
 */
package com.vallavel.alliance.ui.fragments.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentRecyclerBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Configuration
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.adapters.DataBindingAdapter
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.util.ListUtil
import com.vallavel.alliance.ui.views.ads.Ad
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

abstract class AllianceListFragment : AllianceFragment() {

  /**
   * Receives the RecyclerView on every scroll callback; the debounce in onCreate means a tracking
   * check runs only after 300 ms pass with no further scroll.
   */
  private val layoutScrollSubject: PublishSubject<RecyclerView> = PublishSubject.create()
  private var layoutScrollSubscription: Disposable? = null
  private var fragmentVisibilitySubscription: Disposable? = null
  /**
   * Set after the first loadData call, so later resumes of the same instance do not load again.
   */
  private var wasDataLoadCalled = false

  lateinit var binding: FragmentRecyclerBinding
  lateinit var mRecyclerView: RecyclerView
  lateinit var mAdapter: DataBindingAdapter<Any>
  var mConfiguration: Map<String, Configuration>? = null
  var mPersonaLookupKey: String? = ""
  private var mData: List<Any?>? = null

  var mRefreshLayout: SwipeRefreshLayout? = null
  lateinit var mTabs: TabLayout

  abstract fun loadData()
  open fun refreshData() {}

  open fun handleConfiguration(configuration: Map<String, Configuration>) {
    mConfiguration = configuration
  }

  abstract fun getViewModel()
  abstract fun setupAdapter()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setupAdapter must run here, because linkRecyclerViewAdapter in onViewCreated reads the
    // lateinit mAdapter.
    getViewModel()
    setupAdapter()

    if (arguments?.containsKey("component_lookup_key") == true) {
      getComponent(arguments?.getString("component_lookup_key", ""))
    }
    setupViewModelListeners()
    // The error consumer is empty, so a stream error ends the subscription without being rethrown.
    layoutScrollSubscription =
      layoutScrollSubject
        .debounce(300, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .subscribe({ checkListItemsForTracking(it) }, { })

    // Pass visibility changes to the adapter and re-check tracking once the list becomes visible
    fragmentVisibilitySubscription = mFragmentIsVisibleSubject
      .subscribeOn(Schedulers.io())
      .distinctUntilChanged()
      .subscribe({ visible ->
        if (::mAdapter.isInitialized) {
          // distinctUntilChanged passes only transitions: visibility values true, true, false
          // arrive here as true then false.
          mAdapter.userVisible = visible
          if (visible == true) {
            // Passes null when onViewCreated has not yet assigned mRecyclerView.
            checkListItemsForTracking(if(isRecyclerInitialized()) mRecyclerView else null)
          }
        }
      }, {})
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding =
      DataBindingUtil.inflate(inflater, getLayoutId(), container, false)

    // The list starts in a loading, non-empty state until code elsewhere updates these binding
    // flags.
    binding.isLoading = true
    binding.isEmpty = false

    mRootViewGroup = binding.root
    mRefreshLayout = mRootViewGroup.findViewById(R.id.alliance_refresh_layout)
    // Pull-to-refresh is off until something enables it; a pull calls refreshData, which does
    // nothing unless overridden, and onRefreshComplete stops the spinner.
    mRefreshLayout?.isEnabled = false
    mRefreshLayout?.setOnRefreshListener { refreshData() }

    return mRootViewGroup
  }

  open fun getLayoutId(): Int {
    return R.layout.fragment_recycler
  }

  open fun setupViewModelListeners() {}

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    mRecyclerView = mRootViewGroup.findViewById(R.id.alliance_listview)
    mTabs = mRootViewGroup.findViewById(R.id.tab_layout)

    setupRecyclerLayoutManager()
    setupRecyclerDividers()
    linkRecyclerViewAdapter()
    setupScrollHelper()
  }

  /**
   * Works asynchronously: the persona callback moves to the UI thread, so nothing runs if the
   * fragment has no activity by then. A null key is looked up as an empty string, and when no
   * component matches, only mPersonaLookupKey changes.
   */
  open fun getComponent(key: String?) {
    AppPersonaProvider.getAppAndPersona { _, persona ->
      activity?.runOnUiThread {
        mPersonaLookupKey = persona.lookupKey
        ComponentProvider.personaComponent(key.orEmpty())?.let {
          mComponent = it
          handleConfiguration(it.configurations)
          loadInterstitialAdForComponent(it)
          setOptionsMenu(it.navigation("top_bar_links")?.menu)
          setLeftOptionsMenu(it.navigation("alt_links")?.menu)
          setComponentToViewModel(it)
        }
      }
    }
  }

  open fun setupRecyclerLayoutManager() {
    mRecyclerView.layoutManager = LinearLayoutManager(context)
  }

  open fun setupRecyclerDividers() {}

  open fun linkRecyclerViewAdapter() {
    mRecyclerView.adapter = mAdapter
  }

  protected fun isRecyclerInitialized() = ::mRecyclerView.isInitialized

  open fun setComponentToViewModel(component: Component) {}

  override fun onResume() {
    super.onResume()
    if (!wasDataLoadCalled) {
      loadData()
      wasDataLoadCalled = true
    }
  }

  open fun setupScrollHelper() {
    mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
      ) {
        super.onScrolled(recyclerView, dx, dy)
        layoutScrollSubject.onNext(recyclerView)
      }
    })
  }

  private fun checkListItemsForTracking(recycler: RecyclerView?) {
    // Skips the check when the fragment is not resumed, for example when a debounced scroll event
    // arrives after onPause.
    if (isResumed)
      ListUtil.checkRecyclerItemsForTracking(recycler)
  }

  override fun onDestroy() {
    super.onDestroy()
    layoutScrollSubscription?.dispose()
    fragmentVisibilitySubscription?.dispose()
  }

  fun onRefreshComplete() {
    mRefreshLayout?.let {
      // Posting to the main looper lets callers on any thread end the refresh, because
      // isRefreshing is only changed on the main thread.
      Handler(Looper.getMainLooper()).post {
        it.isRefreshing = false
      }
    }
  }

  /**
   * Returns an ad only when the config component has an "ad_unit_path" and the current mComponent
   * yields an ad slot; otherwise it returns null.
   */
  override fun loadAdDetails(adConfigComponent: Component): Ad? {
    return adConfigComponent.getStringConfiguration("ad_unit_path")?.let {
      Ad.getAdSlotFromComponent(mComponent)?.let { adSlot ->
        Ad.generateAd(it, adSlot, mComponent?.trackingName, bgLookupKey = "ad_config.footer_ad_background")
      }
    }
  }
}
