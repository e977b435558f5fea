package com.vallavel.alliance.ui.fragments.component

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentPagingBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.util.MenuUtil
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.views.widgets.AllianceViewPager
import com.google.android.material.tabs.TabLayout
import timber.log.Timber

/**
 * Fragment that provides paging (Tabs) if fragments have 'tabbed' configuration objects.
 */

open class ComponentPagingFragment : AllianceFragment() {

  /* ----------------------------------------------------- */
  // region Private Properties
  /* ----------------------------------------------------- */

  private lateinit var mPagerAdapter: PagerFragmentAdapter
  private var mLookupKey: String? = null
  private lateinit var fragments: MutableList<AllianceFragment>

  // endregion

  /* ----------------------------------------------------- */
  // region Public Properties
  /* ----------------------------------------------------- */

  lateinit var mViewPager: AllianceViewPager
  lateinit var mTabs: TabLayout
  lateinit var binding: FragmentPagingBinding
  // endregion


  /* ----------------------------------------------------- */
  // region Life Cycle
  /* ----------------------------------------------------- */

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mHasChildrenFragments = true
    // Created once per fragment instance, so the list outlives view recreation until reloadTabs
    // clears it.
    fragments = ArrayList()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_paging, container, false)
    binding.isLoading = true
    binding.isEmpty = false
    mRootViewGroup = binding.root
    mViewPager = mRootViewGroup.findViewById(R.id.pager_with_tabs)
    mTabs = mRootViewGroup.findViewById(R.id.tabs)

    return mRootViewGroup
  }


  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Sync TabLayout with ViewPager
    mTabs.setupWithViewPager(mViewPager)

    // Set up the pager adapter
    val fragmentManager = childFragmentManager
    // The child manager nests the tab fragments under this fragment's lifecycle.
    mPagerAdapter = PagerFragmentAdapter(fragmentManager)
    mViewPager.adapter = mPagerAdapter
    mViewPager.addOnPageChangeListener(
        object : ViewPager.SimpleOnPageChangeListener() {
          override fun onPageSelected(position: Int) {
            mViewPager.isEnabled = true
            handlePageClickTracking(position)
          }

          private fun handlePageClickTracking(position: Int) {
            // Page events can arrive for positions the list doesn't hold, because it is refilled
            // on load and menu items may be skipped, so out-of-range positions are ignored.
            if (fragments.size > position) {
              fragments[position].mPagingDeepLink?.let {
                RoutingProvider.getInstance().handleClickTracking(it)
              }
            }
          }
        },
    )

    // Read the lookup key passed in the arguments
    val args = arguments

    // Without arguments nothing loads and the loading state stays on.
    if (args != null) {
      mLookupKey = args.getString("component_lookup_key", null)

      if (mLookupKey != null) {
        loadComponent(mLookupKey!!)
      } else {
        Timber.wtf("You shouldn't be able to get to this component if it doesn't exist")
        Toast.makeText(context, "This shouldn't happen.", Toast.LENGTH_LONG).show()
      }
    }
  }

  override fun loadAd() {
    Timber.v("Paging fragments do not load ads")
  }
  // endregion

  /* ----------------------------------------------------- */
  // region API
  /* ----------------------------------------------------- */

  open fun loadComponent(key: String) {
    AppPersonaProvider.getAppAndPersona {
        _: AppStoreRelease,
        persona: Persona,
      ->

      // Now, get our component
      var component: Component? = null

      // Try by group first
      val groupUuid = arguments?.getString("group_uuid")
      if (arguments != null && groupUuid != null) {
        component = ComponentProvider.component(key, groupUuid)
      }

      // Covers both a missing "group_uuid" and a grouped lookup that found nothing.
      if (component == null) {
        // Fall back to a lookup without a group
        component = ComponentProvider.component(key)
      }

      // If neither lookup finds the component, nothing else runs and the loading state stays on.
      if (component != null) {
        mComponent = component
        getConfigurations(component)

        // Grab just the tabs for the main view
        val tabs = component.navigation("tabs")?.menu
        // Load the fragments as tabs
        reloadTabs(tabs)

        // Done loading
        binding.isLoading = false
        // Empty only when a "tabs" menu exists and has no items. A missing "tabs" navigation
        // leaves this false.
        binding.isEmpty = component.navigation("tabs")?.menu?.isEmpty() == true

        // Set the menu
        val topBarLinks = component.navigation("top_bar_links")?.menu
        setOptionsMenu(topBarLinks)

        // Load alt links
        val altLinks = component.navigation("alt_links")?.menu
        setLeftOptionsMenu(altLinks)
        loadInterstitialAdForComponent(component)
      }
    }
  }

  open fun reloadTabs(menu: List<MenuTreeItem>?) {
    // Make sure we have no blank fragments, so clear it out
    fragments.clear()

    if (menu != null) {
      // Keeps every tab alive offscreen, and never fewer than four: six tabs give a limit of 6,
      // two tabs give 4. Swiping therefore doesn't tear down and rebuild the tab fragments.
      val size = Math.max(4, menu.size)
      mViewPager.offscreenPageLimit = size
      val tabInfo = MenuUtil.getMenuTabInfoList(
          context,
          menu,
      )

      // Push the info into the view pager
      mViewPager.setTabUris(tabInfo)

      // Set up our tabs
      for (tab in menu) {
        addTabForMenuItem(tab)
      }
    }

    // Tell the adapter to reload
    mPagerAdapter.notifyDataSetChanged()

    // Check if we have arguments for an initial selected tab
    val args = arguments
    if (args != null) {
      // Only one selection rule applies, in this order: "select", then "position", then
      // "menu_tab_info".
      if (args.containsKey("select")) {
        val componentLookupKey = args.getString("select", "")
        setDisplayedPositionByKey(componentLookupKey)
      } else if (args.containsKey("position")) {
        // The position is one-indexed, so the default "1" selects the first tab.
        val positionKey = args.getString("position", "1")
        positionKey.toIntOrNull()?.let { setDisplayedPositionByPosition(it) }
      } else if (args.containsKey("menu_tab_info")) {
        val info = args.getString("menu_tab_info") ?: ""
        setDisplayedPositionByMenuInfo(info)
      }
    }
  }

  open fun getConfigurations(component: Component) {
    // Hook for subclasses; does nothing by default
  }

  private fun setDisplayedPositionByKey(key: String) {
    mViewPager.setPagerPositionByKey(key)
  }

  private fun setDisplayedPositionByPosition(position: Int) {
    mViewPager.setPagerPositionOneIndexed(position)
  }

  private fun setDisplayedPositionByMenuInfo(encodedInfoString: String) {
    // Only try to parse strings that look like an object
    if (!encodedInfoString.contains("{")) {
      return
    }

    try {
      val tabInfo = MenuUtil.getMenuInfoFromString(encodedInfoString)
      mViewPager.setPagerPositionByComponentKeyAndGuid(
          tabInfo?.componentLookupKey,
          tabInfo?.guid,
      )
    } catch (e: Exception) {
      Timber.w("Failed to parse menu info")
    }
  }

  private fun addTabForMenuItem(item: MenuTreeItem) {
    try {
      val deepLink = Uri.parse(item.deepLink)
      // A detached fragment has no context, so no tab is added.
      val ctx = this.context ?: return

      // Handle tab with null lookup key
      if (item.lookupKey == null)
        return

      // The URI host is the component key used to build the tab fragment. Items whose deep link
      // has no host get no tab.
      if (deepLink != null && deepLink.host != null) {
        val args = getMenuTreeItemArguments(deepLink)
        args.putString("parent_component_tracking_name", mComponent?.trackingName)
        val fragment =
          FragmentProvider.getFragmentForComponentKey(ctx, deepLink.host, args)

        // Set the title and deeplink referenced in this fragment
        fragment.mPagingTitle = item.displayName
        fragment.mPagingDeepLink = item.deepLinkUri()
        fragment.setViewPager(mViewPager)
        fragments.add(fragment)
      }
    } catch (e: Exception) {
      Timber.w("Failed adding tab to menu item")
    }
  }


  val isOnFirstTab: Boolean
    /**
     * Check if paging fragment is displaying the first tab.
     *
     * @return Return true if the first tab is open.
     */
    get() {
      // Reading the lateinit pager before the view exists throws, and that case counts as being on
      // the first tab.
      return try {
        mViewPager.currentItem == 0
      } catch (ignored: Exception) {
        true
      }
    }

  /**
   * Force the paging fragment to go to the first tab
   */
  fun goToFirstTab() {
    try {
      mViewPager.setCurrentItem(0, true)
    } catch (ignored: Exception) {
      // Thrown when the pager isn't initialized yet; the call then does nothing.
      Timber.w("Failed to go to first tab")
    }
  }

  /**
   * Copies every query parameter as a string, mirrors "component_lookup_key" into
   * "component_uri_lookup_key", and stores the whole URI under "route_url". With a query of
   * "component_lookup_key=a", both lookup keys hold "a".
   */
  private fun getMenuTreeItemArguments(uri: Uri): Bundle {
    val arguments = Bundle()
    for (key in uri.queryParameterNames) {
      arguments.putString(key, uri.getQueryParameter(key))
    }

    // Mirror the lookup key under the URI lookup key
    if (arguments.containsKey("component_lookup_key")) {
      arguments.putString(
          "component_uri_lookup_key",
          arguments.getString("component_lookup_key"),
      )
    }
    arguments.putString("route_url", uri.toString())
    return arguments
  }

  override fun onDestroyView() {
    // Clean up references to this fragment container if it can be destroyed
    for (fragment in fragments) {
      // Child fragments hold the pager, so the reference is dropped to keep them from holding the
      // destroyed view.
      fragment.setViewPager(null)
    }
    super.onDestroyView()
  }
  // endregion

  protected inner class PagerFragmentAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getPageTitle(position: Int): CharSequence? {
      // If we've loaded too fast for this to exist return blank string
      return if (position < fragments.size) {
        fragments[position].mPagingTitle
      } else {
        ""
      }
    }

    override fun getCount(): Int {
      return fragments.size
    }

    /**
     * Only the fragment at the current page is resumed; the others stay at most started.
     */
    override fun getItem(position: Int): AllianceFragment {
      return fragments[position]
    }
  }

  companion object {
    @JvmStatic
    fun create(args: Bundle? = Bundle()): ComponentPagingFragment {
      val componentFragment = ComponentPagingFragment()
      componentFragment.arguments = args
      return componentFragment
    }
  }
}
