/*
 * Hosts one content fragment inside a drawer layout that also holds a side menu, a persona
 * selector, an account-center header and, for some releases, a bottom navigation bar. onCreate
 * records the component key and guid from the launch extras. Once a valid persona is known,
 * onValidPersona builds the drawer toggle, creates the activity-scoped view models and adapters,
 * attaches observers, and then places the pane fragment. The view models publish item lists and
 * deep-link clicks as LiveData, and the observers feed the adapters, launch intents and close the
 * drawer. onNewIntent either replaces the pane or reuses it, and back and up presses try webview
 * history, then the first paging tab, then the persona home, before the default handling.
 */
package com.vallavel.alliance.components

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavel.alliance.components.accountcenter.AccountCenterViewModel
import com.vallavel.alliance.components.accountcenter.adapters.MiniMenuRecyclerAdapter
import com.vallavel.alliance.components.audioplayer3.service.AudioServiceManager
import com.vallavel.alliance.components.audioplayer3.utils.AudioHelper
import com.vallavel.alliance.components.favoritepersona.PersonaPickerActivity
import com.vallavel.alliance.components.menu.AllianceMenuViewModel
import com.vallavel.alliance.components.menu.MenuRecyclerAdapter
import com.vallavel.alliance.components.persona.PersonaRecyclerAdapter
import com.vallavel.alliance.components.persona.PersonaSelectorViewModel
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.ActivitySinglepaneDrawerBinding
import com.vallavel.alliance.core.databinding.NavAccountCenterBinding
import com.vallavel.alliance.core.databinding.VwNavigationComponentBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Menu
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.interfaces.IDrawerActivity
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserViewedComponentWithMenuTabInfo
import com.vallavel.alliance.sys.tab.MenuTabInfo
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.sys.util.DesignUtils
import com.vallavel.alliance.sys.util.MenuUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.activities.base.AllianceToolbarActivity
import com.vallavel.alliance.ui.activities.interfaces.SharableContext
import com.vallavel.alliance.ui.activities.interfaces.SinglePaneActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.component.ComponentPagingFragment
import com.vallavel.alliance.ui.fragments.webview.BaseWebviewFragment
import com.vallavel.alliance.ui.util.NavigationDrawerHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.Pair
import timber.log.Timber

open class ComponentDrawerActivity : AllianceToolbarActivity(), SinglePaneActivity, SharableContext,
    IDrawerActivity {
    protected lateinit var mDrawerToggle: ActionBarDrawerToggle
    lateinit var miniMenuAdapter: MiniMenuRecyclerAdapter
    lateinit var mAllianceMenuViewModel: AllianceMenuViewModel
    /**
     * Created in setupMenu, so onResume checks whether it is initialized, because a resume can
     * happen before onValidPersona has run.
     */
    lateinit var mAccountCenterViewModel: AccountCenterViewModel
    lateinit var mMenuAdapter: MenuRecyclerAdapter

    /**
     * These bindings stay null until setupMainViewBinding and setupBindings fill them, and every
     * use goes through safe calls, so a layout without a given view just skips that step.
     */
    private var mActivitySinglepaneDrawerBinding: ActivitySinglepaneDrawerBinding? = null
    private var mNavigationComponentBinding: VwNavigationComponentBinding? = null
    private var mAccountCenterBinding: NavAccountCenterBinding? = null
    private var mDrawerPane: ViewGroup? = null
    /**
     * Identifies the component shown in the pane, read from the "component_key" and "group_uuid"
     * extras. It is passed to onCreatePane, compared in isDifferentComponent and overwritten when
     * onNewIntent replaces the pane.
     */
    private var componentKey: String? = null
    private var componentGuid: String? = null

    //Setup the persona model/binding
    lateinit var mPersonaSelectorViewModel: PersonaSelectorViewModel

    /**
     * Adapter for the persona list; its contents come from the livePersonaItems observer in
     * setupObservers.
     */
    lateinit var mPersonaAdapter: PersonaRecyclerAdapter

    //The fragment for display in our single panel.
    lateinit var mFragment: Fragment

    /**
     *  Keep track if this app release uses bottom navigation.
     */
    private var hasBottomNav: Boolean = false

    /**
     * Lookup key of the persona last seen by the admin data observer.
     */
    private var mLastUpdatedDataPersona: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val extras: Bundle? = intent?.extras

        // Missing extras leave both values null, and onCreatePane then receives nulls.
        componentKey = extras?.getString("component_key")
        componentGuid = extras?.getString("group_uuid")
        
        CrashlyticsUtil.log("ComponentDrawerActivity onCreate called with component $componentKey-$componentGuid")

        super.onCreate(savedInstanceState)
    }

    /**
     * updateBottomNav does nothing until setupMenu has set hasBottomNav, so a resume before
     * onValidPersona skips it safely.
     */
    override fun onResume() {
        super.onResume()
        if (this::mAccountCenterViewModel.isInitialized) {
            mAccountCenterViewModel.updateComponents()
            reloadMenu()
        }
        updateBottomNav()
    }

    override fun onValidPersona(savedInstanceState: Bundle?) {
        super.onValidPersona(savedInstanceState)
        // The order matters: setupObservers reads the lateinit view models and adapters that
        // setupMenu creates and would throw without them, and the pane is placed last, after any
        // forced deeplink has been launched.
        runOnUiThread {
            setupNavigation()
            setupMenu()
            setupObservers()
            reloadMenu()
            handleInitialArguments()
            setFragmentPane(savedInstanceState)
        }
    }

    override fun setupMainViewBinding() {
        // The stored binding is what setupBindings and the later drawer steps read; if it stayed
        // null, their safe calls would silently skip all drawer wiring.
        mActivitySinglepaneDrawerBinding = DataBindingUtil.setContentView(
            this, R.layout.activity_singlepane_drawer
        )

        super.setupMainViewBinding()
    }

    /**
     * Each listener turns system-bar insets into padding and returns the insets untouched rather
     * than consuming them. For example, with a 48px navigation bar the bottom nav, sponsor
     * container and audio button get bottom padding 48, and their other sides are set to 0. The
     * persona selector gets both top and bottom padding, and the header gets only top padding.
     */
    override fun handleInsets() {
        findViewById<BottomNavigationView>(R.id.main_bottom_nav)?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view: View, insets: WindowInsetsCompat ->
                view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
                insets
            }
        }
        findViewById<RelativeLayout>(R.id.persona_selector_container)?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view: View, insets: WindowInsetsCompat ->
                val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, inset.top, 0, inset.bottom)
                insets
            }
        }
        findViewById<LinearLayout>(R.id.navigation_header)?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view: View, insets: WindowInsetsCompat ->
                view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0)
                insets
            }
        }

        findViewById<LinearLayout>(R.id.nav_sponsor_container)?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view: View, insets: WindowInsetsCompat ->
                view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
                insets
            }
        }

        findViewById<ImageButton>(R.id.background_audio)?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view: View, insets: WindowInsetsCompat ->
                view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
                insets
            }
        }

        super.handleInsets()
    }

    /**
     * Binds the navigation drawer views and sets up their layout managers.
     */
    override fun setupBindings() {
        super.setupBindings()

        // The drawer contents live in an included layout, so its child bindings are reached
        // through the activity binding.
        mNavigationComponentBinding = mActivitySinglepaneDrawerBinding?.navigationComponent

        //Set the owner of our various bindings that lay on our activity...
        mNavigationComponentBinding?.lifecycleOwner = this
        mAccountCenterBinding = mNavigationComponentBinding?.navigationHeader
        mDrawerPane = mNavigationComponentBinding?.navDrawerPane

        mAccountCenterBinding?.lifecycleOwner = this

        //Setup the persona recycler
        mNavigationComponentBinding?.personaContainer?.let {
            // Both drawer lists scroll vertically; their adapters are attached later in setupMenu.
            val layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
            it.layoutManager = layoutManager
        }

        //Setup the Menu RecyclerView
        mNavigationComponentBinding?.menuRecyclerView?.let {
            val layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
            it.layoutManager = layoutManager
        }
    }

    /**
     * Sets up any tooling needed for drawer navigation.
     */
    protected open fun setupNavigation() {
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Ties the drawer to the toolbar's navigation icon; the two strings are the accessibility
        // descriptions for opening and closing.
        mDrawerToggle = ActionBarDrawerToggle(
            this
            , mActivitySinglepaneDrawerBinding?.drawerLayout
            , mToolbar
            , R.string.open_main_menu_button
            , R.string.close /*close menu*/
        )

        // Registering the toggle as a listener keeps its icon in step as the drawer slides.
        mActivitySinglepaneDrawerBinding?.drawerLayout?.addDrawerListener(mDrawerToggle)

        //Add a listener that tracks the menu has opened
        mActivitySinglepaneDrawerBinding?.drawerLayout?.addDrawerListener(object :DrawerLayout.SimpleDrawerListener(){
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)

                // Each opening refreshes the account-center UI, then reports a "Menu" screen view.
                // The "persona_menu" component may be null, and then null detail is sent. Finally
                // it tracks the mini menu.
                mAccountCenterViewModel.setupUI()
                val component = ComponentProvider.personaComponent("persona_menu")
                CoreModule.mainStore.dispatchMainThread(
                    ScreenViewedAnalyticsAction(
                        screenName = "Menu",
                        analyticsDetail = component?.analyticsDetail,
                        component = component
                    )
                )
                mAccountCenterBinding?.accountCenterMenu?.track()
            }
        })
        // Makes the indicator match the drawer's current open or closed state.
        mDrawerToggle.syncState()
    }

    /**
     * Opens the deeplink passed in the launch extras, if any.
     */
    protected open fun handleInitialArguments() {
        val extras = intent?.extras
        // Only the "force_initial_deeplink" extra is honored here; when it is absent nothing is
        // launched.
        val deeplink = extras?.getString("force_initial_deeplink")

        deeplink?.let {
            PackageUtils.safeLaunchIntent(
                this,
                Intent(Intent.ACTION_VIEW, UriProvider.parseUri(deeplink))
            )
        }
    }

    /**
     * Reloads the menu when the personas have been updated.
     */
    override fun onPersonasUpdated() {
        super.onPersonasUpdated()
        // Keeps the side menu in line with the refreshed persona data.
        reloadMenu()
    }

    private fun setupMenu() {

        val persona = AppPersonaProvider.currentPersona
        // Read once here; later it decides whether onResume and the data observer touch the bottom
        // bar.
        hasBottomNav = AppPersonaProvider.appStoreRelease.hasBottomNav()

        var menu = persona.menu
        // ViewModelProvider(this) hands back the same instance for each class within this
        // activity, so later lookups share state with these objects.
        mPersonaSelectorViewModel = ViewModelProvider(this).get(PersonaSelectorViewModel::class.java)
        mPersonaAdapter = PersonaRecyclerAdapter(mPersonaSelectorViewModel)
        mNavigationComponentBinding?.personaContainer?.adapter = mPersonaAdapter

        mAccountCenterViewModel = ViewModelProvider(this).get(AccountCenterViewModel::class.java)
        mAccountCenterViewModel.registerViewModelForObservation(this)
        mAccountCenterBinding?.vm = mAccountCenterViewModel
        miniMenuAdapter = MiniMenuRecyclerAdapter(mAccountCenterViewModel)
        mAccountCenterBinding?.accountCenterMenu?.adapter = miniMenuAdapter

        // With a bottom bar, the drawer is aligned to the right and the bar is built from the
        // persona's menu.
        if (hasBottomNav) {
            mNavigationComponentBinding?.rightAligned = true
            setupBottomNav(menu)
        }

        mAllianceMenuViewModel = getAllianceMenuViewModel(menu)

        mNavigationComponentBinding?.vm = mAllianceMenuViewModel

        // The menu is flagged dark when the color ColorProvider resolves for these keys is dark by
        // DesignUtils' test.
        mAllianceMenuViewModel.isDark = DesignUtils.isColorDark(
            ColorProvider.getColor(listOf("persona_menu.list_background_color", "menu_list_background_color"))
        )

        mMenuAdapter = MenuRecyclerAdapter(mAllianceMenuViewModel)
        mNavigationComponentBinding?.menuRecyclerView?.adapter = mMenuAdapter

        mNavigationComponentBinding?.personaContainerSettingsButton?.setOnClickListener {
            PackageUtils.safeLaunchIntent(
                this,
                Intent(Intent.ACTION_VIEW, UriProvider.generateInternalDeeplink("settings"))
            )
        }

        mNavigationComponentBinding?.backgroundAudio?.let { btn ->
            btn.visibility = if (AudioServiceManager.isPlayerReady()) View.VISIBLE else View.GONE

            AudioServiceManager.isAudioPlaying().observe(this, Observer {
                btn.visibility = if (it) View.VISIBLE else View.GONE
            })

            btn.setOnClickListener {
                AudioHelper.launchAudioDetailActivityForResume(this)
            }
        }
    }

    /**
     * Builds the bottom bar from the menu, the "menu_tab_info" extra and the store's current main
     * deep link. The callback opens the drawer on the right. DrawerLayout throws
     * IllegalArgumentException when no drawer has that gravity, so it then opens the left one.
     */
    private fun setupBottomNav(menu: Menu) {
        NavigationDrawerHelper.setupNavigationDrawerForRightNav(mToolbar, mNavigationComponentBinding)

        val menuInfo: MenuTabInfo? =
            MenuUtil.getMenuInfoFromString(intent.getStringExtra("menu_tab_info"))

        val currentDeepLink = CoreModule.mainStore.state.viewState?.currentMainDeeplink

        NavigationDrawerHelper.setupBottomNav(
            mActivitySinglepaneDrawerBinding,
            menu,
            currentDeepLink,
            menuInfo
        ) {
            try {
                mActivitySinglepaneDrawerBinding?.drawerLayout?.openDrawer(Gravity.RIGHT)
            } catch (e: IllegalArgumentException) {
                mActivitySinglepaneDrawerBinding?.drawerLayout?.openDrawer(Gravity.LEFT)
            }
            true
        }
    }

    /**
     * getAllianceMenuViewModel re-inits the same activity-scoped AllianceMenuViewModel that
     * setupObservers watches, so the new menu reaches the adapter through liveItems.
     */
    private fun reloadMenu() {
        //Re-initialise the menu view model with the current persona's menu.
        AppPersonaProvider.getAppAndPersona { _, persona ->
            getAllianceMenuViewModel(persona.menu)
        }
    }

    /**
     * Sets up all observers that hook up side-effect and
     * data-changing action observation engine.
     */
    protected fun setupObservers(){
        mAllianceMenuViewModel.liveItems.observe(this, Observer { it ->
            mMenuAdapter.submitList(it)
            // The full rebind makes the adapter redraw even items the list diff would treat as
            // unchanged.
            mMenuAdapter.notifyDataSetChanged()
        })

        mAllianceMenuViewModel.onClickDeepLink.observe(this, Observer {
            PackageUtils.safeLaunchIntent(this, Intent(Intent.ACTION_VIEW, UriProvider.parseUri(it.toString())), false)

            mActivitySinglepaneDrawerBinding?.drawerLayout?.closeDrawers()
        })

        //Observe the persona view model
        mPersonaSelectorViewModel.livePersonaItems.observe(this, Observer {
            mPersonaAdapter.submitList(it)
        })

        // "chooser" opens the persona picker. Any other click swaps to the selected persona, and
        // nothing happens if none is selected.
        mPersonaSelectorViewModel.onClickDeepLink.observe(this, Observer {
            if(it.toString() == "chooser"){
                val intent = Intent(this, PersonaPickerActivity::class.java)
                PackageUtils.safeLaunchIntent(this, intent)
            } else {
                //Swap persona and restart on its initial deeplink
                mPersonaSelectorViewModel.selectedPersona?.let { selectedPersona ->
                    mActivitySinglepaneDrawerBinding?.drawerLayout?.closeDrawers()

                    //Show a progress dialog while the persona is swapped.
                    showProgressDialog()
                    AppPersonaProvider.updateCurrentPersonaIfNeeded(selectedPersona.lookupKey) {newPersona ->
                        hideProgressDialog()
                        val toLoad = if(newPersona.initialDeepLink.isNullOrEmpty()){
                            newPersona.menu.menuItems?.firstOrNull()?.deepLink
                        } else {
                            newPersona.initialDeepLink
                        }
                        // Finishing the task's activities first means the persona's start screen
                        // opens without the old persona's screens behind it.
                        finishAffinity()
                        PackageUtils.safeLaunchIntent(this, Intent(Intent.ACTION_VIEW,
                            Uri.parse(toLoad)
                        ))
                    }
                }
            }
        })

        //Observe the account center view model
        mAccountCenterViewModel.menuItems.observe(this, Observer {
            miniMenuAdapter.submitList(it)
        })

        // Account-center clicks open their deep link and close the drawer, like side-menu clicks.
        mAccountCenterViewModel.onClickDeepLink.observe(this, Observer {
            PackageUtils.safeLaunchIntent(this, Intent(Intent.ACTION_VIEW, UriProvider.parseUri(it.toString())))

            mActivitySinglepaneDrawerBinding?.drawerLayout?.closeDrawers()
        })

        mAccountCenterViewModel.forceCloseDrawer.observe(this, Observer { _ ->
            mActivitySinglepaneDrawerBinding?.drawerLayout?.closeDrawers()
        })

        // Called last, after the view-model observers, because the data observer uses
        // mAccountCenterViewModel.
        setupDataObservers()
    }

    /**
     * Restart on the forced deeplink, or else the persona's initial deeplink,
     * or else its first menu item.
     *
     * @param forceDeeplink - The deeplink to start from, if any.
     */
    private fun restartWithPersona(persona: Persona, forceDeeplink: Uri? = null){
        hideProgressDialog()
        val deepLink: String? =
            forceDeeplink?.toString()
                ?: persona.initialDeepLink.takeIf {
                        !it.isNullOrEmpty()
                    }
                    ?: persona.menu.run {
                        menuItems?.firstOrNull()
                    }?.deepLink
        // The task is cleared before the launch, so the restarted persona does not sit on top of
        // the old screens.
        finishAffinity()
        PackageUtils.safeLaunchIntent(this, Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
    }


    //The observer for handling updates
    private val mDataObserver = Observer<Pair<AppStoreRelease, Persona>>{ newState: Pair<AppStoreRelease, Persona> ->
        // Bottom nav is only rebuilt once the same persona has been seen before.
        try {
            runOnUiThread {
                mAccountCenterViewModel.updateComponents()
                if (newState.first.hasBottomNav()) {
                    // For example, a first update for persona "a" only records "a"; a second
                    // update for "a" rebuilds the bar. An update for "b" records "b" again without
                    // rebuilding. Each update still refreshes components, the bottom bar state and
                    // the menu.
                    if (mLastUpdatedDataPersona == newState.second.lookupKey) {
                        setupBottomNav(newState.second.menu)
                    } else {
                        mLastUpdatedDataPersona = newState.second.lookupKey
                    }

                    updateBottomNav()
                }
                reloadMenu()
            }
        } catch (e: Exception) {
            Timber.w("Failed to update bottom nav with error ${e.message}")
        }
    }

    /*Observe for when we're done updating data stores*/
    private fun setupDataObservers() {
        try {
            // Removing before observing keeps a single registration of mDataObserver if
            // setupObservers runs again.
            AppPersonaProvider.observableAdminData.removeObserver(mDataObserver)
            AppPersonaProvider.observableAdminData.observe(this, mDataObserver)
        }catch (e: Exception){
            Timber.w( "Failed to add observer with error ${e.message}")
        }
    }

    //Figure out if we have to recreate the fragment if we're recreating this activity otherwise
    //find it by tag from the stack.
    private fun setFragmentPane(savedInstanceState: Bundle?){
        // Determine where to put the fragment
        val fragmentTag = "single_pane"
        // A saved state with a tagged fragment means the fragment manager already restored the
        // pane, so it is looked up instead of replaced. onNewIntent passes null to force a fresh
        // pane.
        if (savedInstanceState != null && supportFragmentManager.findFragmentByTag(fragmentTag) != null){

            // We're recreating the activity, so check if we have a saved fragment to restore to
            try {
                mFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as Fragment
            }catch (e: Exception){
                Timber.v("Fragment is most likely null due to a bad back stack")
            }
        } else {

            // If we don't have a fragment to work with at this point, simply create a new one
            mFragment = onCreatePane()
            val arguments = Bundle()

            // The fragment's own arguments are copied first, and the intent extras then overwrite
            // any shared keys. For example, if both carry "component_key", the intent's value
            // wins.
            mFragment.arguments?.let { arguments.putAll(it) }

            intent?.extras?.let { arguments.putAll(it) }

            mFragment.arguments = arguments

            try {
                // The tag is what lets the restore branch find this fragment after recreation.
                supportFragmentManager.beginTransaction().replace(R.id.root_container,
                    mFragment, fragmentTag
                ).commit()
            } catch (e: Exception){
                Timber.v("Activity has been likely destroyed if we're erring at this point. Disregard.")
            }

        }
    }

    override fun getShareIntent(): Intent? {
        (mFragment as? AllianceFragment)?.let {
            return it.getShareIntent()
        }

        return null
    }

    override fun onCreatePane(): AllianceFragment {
        // Builds the pane from the current intent, so onNewIntent must store the new intent before
        // calling setFragmentPane.
        return createPaneForComponentKeyAndIntent(this, intent, componentKey, componentGuid)
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // A forced restart reopens the current persona on the intent's data URI, or on its
        // defaults when there is no data.
        if(newIntent.getBooleanExtra("force_restart_activity", false)){
            restartWithPersona(AppPersonaProvider.currentPersona, newIntent.data)
            return
        }

        hideOrShowToolbar(true)

        val newComponentKey: String? = newIntent.extras?.getString("component_key")
        val newComponentGuid: String? = newIntent.extras?.getString("group_uuid")
        val newMenuInfo: MenuTabInfo? =
            MenuUtil.getMenuInfoFromString(newIntent.extras?.getString("menu_tab_info"))

        // Storing the new intent first makes onCreatePane, updateBottomNav and the paging handler
        // read its extras.
        intent = newIntent

        // The pane is replaced for a different component, for either webview key, or while the
        // current key is "judo_repeatable_screen". Otherwise the existing fragment is reused and
        // given the intent for paging. For example, the same key and guid with no menu info and a
        // non-webview key take the reuse path.
        if ((isDifferentComponent(newComponentKey, newComponentGuid, newMenuInfo))
            || (isWebViewComponent(newComponentKey) || componentKey == "judo_repeatable_screen")) {
            componentKey = newComponentKey
            componentGuid = newComponentGuid
            updateComponentViewStateIfNeeded(newMenuInfo, newComponentKey, newComponentGuid)
            setFragmentPane(null)
        } else {
            updateComponentViewStateIfNeeded(newMenuInfo, componentKey, componentGuid)
            handlePagingIfSupported(mFragment, intent)
        }
    }

    /**
     * Dispatches the viewed component, or clears it when there is no menu tab info.
     */
    private fun updateComponentViewStateIfNeeded(
        menuInfo: MenuTabInfo?,
        componentKey: String?,
        componentGuid: String?
    ) {
        // With menu tab info, the component being shown is dispatched; without it, a null pair is
        // dispatched.
        menuInfo?.let {
            CoreModule.mainStore.dispatchMainThread(
                UserViewedComponentWithMenuTabInfo(
                    componentKey,
                    componentGuid
                )
            )
        } ?: run {
            CoreModule.mainStore.dispatchMainThread(UserViewedComponentWithMenuTabInfo(null, null))
        }
    }

    /**
     * With menu info, the current pane is compared to the tab's parent rather than to the new key.
     * For example, current "news"/"g1" and parent "news"/"g1" give false, even when
     * newComponentKey is "article".
     */
    private fun isDifferentComponent(newComponentKey: String?, newComponentGuid: String?, newMenuInfo: MenuTabInfo?) =
        newMenuInfo?.let {
            componentKey != newMenuInfo.parentLookupKey
                    || componentGuid != newMenuInfo.parentLookupGuid
        } ?: (componentKey != newComponentKey || componentGuid != newComponentGuid)

    override fun onUpPressed() {
        // The component comes from whichever of the two fragment types the pane is; for other
        // panes it is null.
        var component =
            (mFragment as? AllianceFragment)?.mComponent ?: (mFragment as? BaseWebviewFragment)?.mWebviewComponent

        if (shouldLoadPersonaHome(component)) {
            PackageUtils.safeLaunchUrl(this, AppPersonaProvider.currentPersona.initialDeepLink)
        } else {
            super.onUpPressed()
        }
    }

    /**
     * Back is handled in this order: webview history, then a return to the first paging tab, then
     * the persona home, then the default handling.
     */
    override fun handleBackPressed() {
        val fragment = mFragment as? BaseWebviewFragment

        // A webview pane steps back in its history if it can; otherwise back leaves as usual.
        if (fragment != null && fragment.canGoBack()) {
            fragment.back()
            return
        }

        val pagingFragment = mFragment as? ComponentPagingFragment

        if (pagingFragment != null) {

            // On any later tab, back first returns to the first tab and stops there.
            if (!pagingFragment.isOnFirstTab) {
                pagingFragment.goToFirstTab()

                return
            }
        }

        var component: Component? = (mFragment as? AllianceFragment)?.mComponent ?: (mFragment as? BaseWebviewFragment)?.mWebviewComponent

        if (shouldLoadPersonaHome(component)) {
            PackageUtils.safeLaunchUrl(this, AppPersonaProvider.currentPersona.initialDeepLink)
        } else {
            super.handleBackPressed()
        }
    }

    /**
     * Does nothing for releases without a bottom bar or when the layout has no bar; otherwise it
     * marks the entry for the current extras and component.
     */
    private fun updateBottomNav() {
        if (hasBottomNav) {
            mActivitySinglepaneDrawerBinding?.mainBottomNav?.let { nav ->
                NavigationDrawerHelper.updateBottomNav(
                    nav, intent.extras, componentKey, componentGuid
                )
            }
        }
    }

    private fun isWebViewComponent(key: String?) = key == "open_webview" ||
            key == "open_alliance_webview"

    /**
     * Each call re-inits the one activity-scoped instance with the given menu and returns it.
     */
    private fun getAllianceMenuViewModel(menu: Menu) = ViewModelProvider(this).get(AllianceMenuViewModel::class.java).init(menu)
}
