/*
 * Holds the state for an account center drawer. It loads two configuration components, derives
 * display state and visuals from them, and merges a top-bar mini menu with persona marketing cards
 * into one list. Construction reads app_config to decide whether authentication is on, then runs
 * updateComponents to refresh everything and start the background loads. Once a LifecycleOwner is
 * registered, a change to either the buttons or the cards rebuilds menuItems. Clicks are reported
 * back through LiveData, as deep links or a signal to close the drawer.
 */
package com.vallavel.alliance.components.accountcenter

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.views.marketingcards.MarketingCardClickHandler
import com.vallavel.alliance.components.inbox.InboxHelper
import com.vallavel.alliance.ui.util.MenuHelper
import com.apollographql.apollo3.cache.normalized.FetchPolicy

import kotlinx.coroutines.launch

import timber.log.Timber

class AccountCenterViewModel: ViewModel() {
    var accountCenterComponent = null as Component?
    private var authEnabled = true
    protected var personaMenuComponent = null as Component?

    var state = AccountCenterState()
    var design = AccountCenterVisuals()

    var onClickDeepLink = MutableLiveData<Uri>()
    var forceCloseDrawer = MutableLiveData<Int>()
    val menuItems = MutableLiveData<List<Any>>()
    internal val menuButtons = MutableLiveData<List<MenuTreeItem>>()

    private val marketingItems = MutableLiveData<List<MarketingCard>>()

    init {
        val appConfig = ComponentProvider.releaseComponent("app_config")
        val authProvider = appConfig?.getStringConfigurationOrNull("auth_provider")
        // Auth is off when app_config or auth_provider is missing, or when the value is empty or
        // "none" in any case (e.g. "None"). Any other value, such as "oauth", turns it on.
        authEnabled = (appConfig != null && authProvider != null && !(authProvider.equals("none", true) || authProvider.isEmpty()))
        updateComponents()
    }

    /**
     * reloadComponent must run first, because setupUI and reloadMiniMenu read the components it
     * sets.
     */
    fun updateComponents() {
        reloadComponent()
        setupUI()
        reloadMiniMenu()
    }

    fun setupUI() {
        this.state.update(
            this.authEnabled,
            this.accountCenterComponent,
            this.personaMenuComponent
        )
        this.design.update(this.personaMenuComponent)
    }

    /**
     * LiveData.observe must be called on the main thread; any failure is logged rather than
     * thrown.
     */
    fun registerViewModelForObservation(observer: LifecycleOwner) {
        try {
            this.menuButtons.observe(observer, Observer { combineMenuAndMarketing() })
            this.marketingItems.observe(observer, Observer { combineMenuAndMarketing() })
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun reloadMiniMenu() {
        val menu = accountCenterComponent?.navigation("top_bar_links")?.menu
        if (menu != null) {
            // With a top_bar_links menu, the cards reload only after the inbox count is fetched
            // and the menu load call returns. Without one, they reload straight away.
            viewModelScope.launch {
                val count = InboxHelper.getCombinedInboxCount()
                MenuHelper.loadAccountCenterMiniMenuWithInboxCount(menu, count) { buttons ->
                    this@AccountCenterViewModel.menuButtons.value = buttons
                }
                reloadMarketingCards()
            }
        } else {
            reloadMarketingCards()
        }
    }

    internal fun reloadMarketingCards() {
        viewModelScope.launch {
            try {
                val persona = AppPersonaProvider.getCurrentPersona()
                val cardGroups = DataProvider.getMarketingCardGroups(
                    "persona_menu",
                    persona.lookupKey,
                    FetchPolicy.NetworkFirst
                )
                // Tags each group with the persona menu's tracking name; entries that are not
                // MarketingCardGroup are skipped.
                cardGroups.forEach { (it as? MarketingCardGroup)?.screenName = this@AccountCenterViewModel.personaMenuComponent?.trackingName }
                val cards = mutableListOf<MarketingCard>()
                // Flattens the cards into a single list, keeping group order.
                cardGroups.forEach { group ->
                    cards.addAll((group as? MarketingCardGroup)?.cards.orEmpty())
                }
                this@AccountCenterViewModel.marketingItems.value = cards
            } catch (e: Exception) {
                Timber.w("Failed to load marketing cards for menu")
            }
        }
    }

    /**
     * Buttons come first, then cards, and a source that has not loaded yet is skipped. For
     * example, 3 buttons and 2 cards give 5 items.
     */
    private fun combineMenuAndMarketing() {
        val items = mutableListOf<Any>()
        menuButtons.value?.let { items.addAll(it) }
        marketingItems.value?.let { items.addAll(it) }
        // postValue allows this to be called from any thread.
        menuItems.postValue(items)
    }

    private fun reloadComponent() {
        accountCenterComponent = ComponentProvider.component("account_center_config")
        personaMenuComponent = ComponentProvider.component("persona_menu")
    }

    fun handleAccountClick(context: Context?) {
        // Does nothing when auth is off or no on_tap_deep_link is configured.
        if (this.authEnabled) {
            val deepLink = this.accountCenterComponent?.getStringConfiguration("on_tap_deep_link")
            if (deepLink != null) {
                PackageUtils.safeLaunchIntent(
                    context, Intent(
                        Intent.ACTION_VIEW,
                        UriProvider.parseUri(deepLink)
                    )
                )
            }
        }
    }

    fun handleMenuItemClick(item: Any) {
        // Only menu buttons may be passed; a marketing card here would fail the cast.
        val menuTreeItem = item as MenuTreeItem
        onClickDeepLink.postValue(menuTreeItem.deepLinkUri())
    }

    fun handleMarketingCardClick(context: Context, item: MarketingCard, group: MarketingCardGroup) {
        MarketingCardClickHandler.handleMarketingCardClick(context, item, group)
        // Assigned directly, so this must run on the main thread; the value 1 only acts as a
        // signal.
        forceCloseDrawer.value = 1
    }
}
