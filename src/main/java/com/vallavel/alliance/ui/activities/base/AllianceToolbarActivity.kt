/*
 * Gives subclasses a toolbar, a blocking progress dialog and a left menu built from persona menu
 * items. onCreate reroutes to the splash when the app has not loaded. Otherwise it runs the three
 * setup hooks in order, installs a back callback and waits for the persona before calling
 * onValidPersona. System back and the up arrow both end in handleBackPressed, which finishes the
 * screen unless overridden.
 */
package com.vallavel.alliance.ui.activities.base

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity

/**
 * Base Activity of the screens under the app's toolbar.
 *
 * Sets the content (setupMainViewBinding), binds the views (setupBindings), applies the insets
 * (handleInsets) and, once the release and a persona are loaded, hands over to onValidPersona.
 * Without a loaded app (a process started on this screen) it goes back through the splash.
 */
open class AllianceToolbarActivity : AppCompatActivity() {

    /**
     * Null when the layout has no main_toolbar; in that case no action bar is set and
     * hideOrShowToolbar does nothing.
     */
    var mToolbar: Toolbar? = null
        protected set

    /**
     * Created on first show and then reused. It is not cancelable, so only hideProgressDialog
     * closes it.
     */
    private var mProgressDialog: ProgressDialog? = null
    private var mLeftOptionsMenuItems: List<MenuTreeItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!CoreModule.hasAppLoaded()) {
            startActivity(Intent(this, SplashComposeActivity::class.java))
            // finish does not end onCreate, so this return keeps the setup hooks from running on a
            // screen that is already closing.
            finish()
            return
        }

        setupMainViewBinding()
        setupBindings()
        handleInsets()

        // The callback is always enabled, so system back always goes through handleBackPressed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })

        // runOnUiThread moves onValidPersona to the main thread, whichever thread the callback
        // runs on. An empty persona never reaches onValidPersona.
        AppPersonaProvider.getAppAndPersona { _, persona ->
            if (!persona.isEmpty()) {
                runOnUiThread { onValidPersona(savedInstanceState) }
            }
        }
    }

    /**
     * Subclasses set their content view first, then call this.
     */
    open fun setupMainViewBinding() {
        // findViewById needs the content view, which is why subclasses must set it before calling
        // this.
        setupToolbar()
    }

    open fun setupBindings() {}

    open fun handleInsets() {}

    open fun setupToolbar() {
        mToolbar = findViewById(R.id.main_toolbar)
        mToolbar?.let { setSupportActionBar(it) }
    }

    /**
     * Runs once the current persona is loaded; later admin data updates reach onPersonasUpdated.
     */
    open fun onValidPersona(savedInstanceState: Bundle?) {
        // Bound to this activity as lifecycle owner, so a subclass that overrides this method must
        // call super to keep receiving the updates.
        AppPersonaProvider.observableAdminData.observe(this) { onPersonasUpdated() }
    }

    open fun onPersonasUpdated() {}

    /**
     * The current screen's left-hand menu items, shown as toolbar actions that open their links.
     */
    fun loadLeftOptionsMenu(menuItems: List<MenuTreeItem>?) {
        mLeftOptionsMenuItems = menuItems
        // Makes the framework call onPrepareOptionsMenu, which is where the items are actually
        // added.
        invalidateOptionsMenu()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Rebuilt on every prepare: the actions added last time go first.
        (0 until menu.size()).map { menu.getItem(it).itemId }
            .filter { it in LEFT_MENU_ITEM_ID until LEFT_MENU_ITEM_ID + 1000 }
            .forEach { menu.removeItem(it) }
        // Ids are collected before removal so that indices do not shift mid-loop. For example,
        // three items get ids 46000, 46001 and 46002, with orders 0 to 2.
        mLeftOptionsMenuItems?.forEachIndexed { index, item ->
            menu.add(Menu.NONE, LEFT_MENU_ITEM_ID + index, index, item.displayName).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                setOnMenuItemClickListener {
                    // A null or blank deep link launches nothing, but the click counts as handled
                    // either way.
                    PackageUtils.safeLaunchUrl(this@AllianceToolbarActivity, item.deepLink)
                    true
                }
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onUpPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this).apply { setCancelable(false) }
        }
        mProgressDialog?.show()
    }

    fun hideProgressDialog() {
        // The dialog is dismissed but not cleared, so the next showProgressDialog reuses it.
        mProgressDialog?.dismiss()
    }

    fun hideOrShowToolbar(show: Boolean) {
        mToolbar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    open fun onUpPressed() {
        handleBackPressed()
    }

    open fun handleBackPressed() {
        finish()
    }

    /**
     * True when this screen is the task's last one and shows another component than the persona's
     * first screen, so that back and up return to that screen instead of leaving the app.
     */
    fun shouldLoadPersonaHome(component: Component?): Boolean {
        val persona = AppPersonaProvider.getCurrentPersona()
        // A screen with others below it, no component, or a persona without a first deep link
        // keeps the normal back behaviour.
        if (!isTaskRoot || component == null || persona.initialDeepLink.isNullOrEmpty()) {
            return false
        }
        // Example: the persona's first screen has host news and group g1. A component news in g1
        // gives false, while news in g2 or scores gives true. A null group on the persona skips
        // the group check.
        return component.lookupKey != persona.initialDeeplinkHost ||
            (persona.initialDeeplinkGroupUuid != null && component.groupUuid != persona.initialDeeplinkGroupUuid)
    }

    companion object {
        /**
         * Base of the left-menu action ids; onPrepareOptionsMenu treats the 1000 ids starting here
         * as its own.
         */
        private const val LEFT_MENU_ITEM_ID = 46000
    }
}
