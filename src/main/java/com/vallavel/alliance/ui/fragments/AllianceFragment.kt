/*
 * Base fragment that ties a displayed Component to lifecycle-driven side effects: publishing
 * visibility, dispatching viewed and screen-analytics actions to the main store, and inserting a
 * banner ad. onResume runs these in a fixed order: viewResumed, trackViewed, loadAd, then it hands
 * the left menu items to a toolbar activity. The ad container is looked up in onViewCreated, so a
 * subclass must assign mRootViewGroup in onCreateView for any ad to appear. It must also override
 * loadAdDetails, because the base returns null and no ad loads. Right-side menu items are stored
 * by setOptionsMenu and drawn later in onPrepareOptionsMenu.
 */
package com.vallavel.alliance.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.AllianceAdProvider
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserViewedComponent
import com.vallavel.alliance.ui.activities.base.AllianceToolbarActivity
import com.vallavel.alliance.ui.activities.interfaces.SharableContext
import com.vallavel.alliance.ui.interfaces.ViewPagerInterface
import com.vallavel.alliance.ui.util.MenuHelper
import com.vallavel.alliance.ui.views.ads.Ad
import com.vallavel.alliance.ui.views.ads.AdeptAdView
import com.vallavel.alliance.ui.views.ads.AdeptInterstitialAd
import com.vallavel.alliance.ui.views.widgets.AllianceViewPager

import io.reactivex.subjects.PublishSubject

import timber.log.Timber

open class AllianceFragment : Fragment(), ViewPagerInterface, SharableContext {

    /**
     * Read by trackViewed and viewResumed; when null, no screen analytics are sent.
     */
    var mComponent: Component? = null
    /**
     * Receives a value on every lifecycle event: true only for ON_RESUME while isResumed holds,
     * false otherwise.
     */
    protected var mFragmentIsVisibleSubject: PublishSubject<Boolean> = PublishSubject.create()

    protected lateinit var mRootViewGroup: View
    protected var mOptionsMenuItems: List<MenuTreeItem>? = null
    protected var mLeftOptionsMenuItems: List<MenuTreeItem>? = null
    protected var mShareIntent: Intent? = null

    protected var mAdeptAdContainer: ViewGroup? = null
    /**
     * Set on the first loadAd call even if no ad could be loaded then, so later resumes never
     * retry.
     */
    protected var mHasCalledLoadAd: Boolean = false

    /**
     * While set, successful ad loads skip handleAdInsets.
     */
    protected var mParentViewPager: AllianceViewPager? = null
    protected var mHasTracked = false
    var mParentComponentTrackingName: String? = null
    /**
     * When true, trackViewed dispatches nothing for this fragment.
     */
    protected var mHasChildrenFragments = false

    protected var mAdeptInterstitial: AdeptInterstitialAd? = null

    var mPagingDeepLink: Uri? = null
    var mPagingTitle: String? = null


    override fun setViewPager(pager: AllianceViewPager?) {
        mParentViewPager = pager
    }

    override fun setPagerEnabled(enabled: Boolean) {
        mParentViewPager?.let {
            it.setPagingEnabled(enabled)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before handleArguments so the observer is in place for all later events of
        // this fragment.
        lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                mFragmentIsVisibleSubject.onNext(
                    this.isResumed && (event == Lifecycle.Event.ON_RESUME)
                )
            }
        )

        handleArguments()
    }

    override fun onResume() {
        super.onResume()
        viewResumed()
        trackViewed()
        loadAd()
        (activity as? AllianceToolbarActivity)?.loadLeftOptionsMenu(mLeftOptionsMenuItems)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Reading the lateinit mRootViewGroup before a subclass assigns it throws. The catch
            // leaves mAdeptAdContainer null, so loadAd then does nothing.
            mAdeptAdContainer = mRootViewGroup.findViewById(R.id.adept_ad_container)
        } catch (e: UninitializedPropertyAccessException) {
            // Root view may not be set for this page
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun handleArguments() {
        arguments?.let {
            val parentTrackingName = it.getString(
                "parent_component_tracking_name", null
            )
            // A missing or blank argument keeps any value already assigned to the public property.
            if (!parentTrackingName.isNullOrBlank()) {
                mParentComponentTrackingName = parentTrackingName
            }
        }
    }

    open fun trackViewed() {
        // This check comes first, so even a tracked component is not reported when the flag is
        // set.
        if (mHasChildrenFragments) {
            return
        }

        // If the current component doesn't exist, or has no trackingname attached
        // Then we won't send any analytics
        val trackingScreenName = mComponent?.trackingName ?: return
        dispatchMainThread(
            CoreModule.mainStore,
            ScreenViewedAnalyticsAction(
                screenName = trackingScreenName,
                analyticsDetail = mComponent?.analyticsDetail,
                containerName = getParentComponentTrackingName(),
                component = mComponent
            )
        )
    }

    open fun loadAd() {
        if (!mHasCalledLoadAd) {
            mHasCalledLoadAd = true
            // A null container or a persona without adConfig still leaves mHasCalledLoadAd true.
            mAdeptAdContainer?.let { container ->
                val adConfig = AppPersonaProvider.currentPersona.adConfig
                adConfig?.let { adConfigComponent ->
                    loadAdIntoView(container, loadAdDetails(adConfigComponent))
                }
            }
        }
    }

    open fun loadAdDetails(adConfigComponent: Component): Ad? {
        return null
    }

    open fun loadInterstitialAdForComponent(component: Component) {
        AppPersonaProvider.currentPersona.adConfig?.let {
            if (it.getBooleanConfiguration("show_interstitial")) {
                // A new interstitial is created only when a route_url argument exists. Without
                // one, any interstitial stored earlier is loaded instead.
                if (arguments != null) {
                    arguments?.getString("route_url")?.let { route ->
                        mAdeptInterstitial =
                            AllianceAdProvider.createInterstitialAd(context, route, "Interstitial")
                    }
                }
                mAdeptInterstitial?.let { interstitial ->
                    interstitial.loadInterstitialAd(activity)
                }
            }
        }
    }

    /**
     * @param adContainer The ad composes this View's height. Pass in the
     * parent layout of the ad view.
     * @param ad Ad parameters for configuration. Nothing is loaded without a unit id
     */
    open fun loadAdIntoView(adContainer: ViewGroup, ad: Ad?) {
        // A null ad also lands here, since its unitId is null, so the block below only sees a
        // non-null ad with a unit id.
        if (ad?.unitId.isNullOrEmpty()) {
            // Don't attempt to load an ad without a unitId
            return
        }
        if (context == null) {
            // Check for context before getting an instance
            return
        }
        ad?.let {
            Timber.v("${javaClass.simpleName} - loadAdIntoView $ad")
            val adView: AdeptAdView? =
                AllianceAdProvider.getAdView(context ?: CoreModule.appContext)
            adView?.setAd(ad)
            adView?.let {
                adContainer.addView(adView)
                // The elvis operator calls handleAdInsets only when mParentViewPager is null, i.e.
                // the fragment is not hosted as a pager page.
                adView.loadAd { success ->
                    mParentViewPager ?: handleAdInsets(adContainer, success)
                }
            }
        }
    }

    private fun handleAdInsets(container: ViewGroup, success: Boolean) {
        // The load callback may come from another thread, so the listener is set on the UI thread.
        // Nothing happens once the activity is gone.
        activity?.runOnUiThread {
            if (success) {
                try {
                    // Bottom padding equals the combined bottom inset of system bars and display
                    // cutout; for example, a 48px navigation bar yields 48px of padding. The
                    // insets are returned unconsumed.
                    ViewCompat.setOnApplyWindowInsetsListener(container) { v, insets ->
                        v.setPadding(
                            0,
                            0,
                            0,
                            insets.getInsets(
                                WindowInsetsCompat.Type.systemBars()
                                        or WindowInsetsCompat.Type.displayCutout()
                            ).bottom
                        )
                        insets
                    }
                } catch (e: Exception) {
                    Timber.w("Error applying ad insets")
                }
            }
        }
    }

    override fun getShareIntent(): Intent? {
        return mShareIntent
    }

    fun getParentComponentTrackingName(): String? {
        return mParentComponentTrackingName
    }

    protected open fun setOptionsMenu(menuItems: List<MenuTreeItem>?) {
        mOptionsMenuItems = menuItems
        // The options-menu flag is only ever turned on. The menu is invalidated anyway, so an
        // emptied list is also redrawn.
        if (!menuItems.isNullOrEmpty()) {
            setHasOptionsMenu(true)
        }
        activity?.invalidateOptionsMenu()
    }

    protected open fun setLeftOptionsMenu(menuItems: List<MenuTreeItem>?) {
        // Only stored here; the toolbar activity receives it at the next onResume.
        mLeftOptionsMenuItems = menuItems
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        MenuHelper.createToolbarMenu(context, menu, mOptionsMenuItems)
    }

    protected open fun viewResumed() {
        // Dispatched on every resume, even when mComponent is null.
        dispatchMainThread(CoreModule.mainStore, UserViewedComponent(mComponent))
    }
}
