/*
 * Hosts one fragment under a toolbar that has an up arrow and its own title view in place of the
 * default title. setupMainViewBinding sets the layout. setupToolbar then ties the title view to an
 * activity-scoped ActionbarViewModel, which setupToolbarTitle and setupToolbarState write to.
 * onValidPersona puts the pane into root_container: a recreated activity reuses the pane restored
 * under the "single_pane" tag, and a new one gets a fresh pane built by onCreatePane.
 */
package com.vallavel.alliance.ui.activities.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.components.actionbar.ActionbarViewModel
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.activities.interfaces.SinglePaneActivity
import timber.log.Timber

/**
 * One pane (the subclass's onCreatePane) under a toolbar with an up arrow.
 */
abstract class SinglePaneToolbarActivity : AllianceToolbarActivity(), SinglePaneActivity {

    /**
     * Set in onValidPersona whether the pane was restored or created; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mFragment: Fragment

    /**
     * Scoped to this activity, so the title and state survive a rotation and are delivered again
     * to the new observers.
     */
    private val mActionbarViewModel: ActionbarViewModel by lazy {
        ViewModelProvider(this)[ActionbarViewModel::class.java]
    }

    override fun setupMainViewBinding() {
        // This layout supplies the views looked up below, toolbar_title and root_container.
        DataBindingUtil.setContentView<androidx.databinding.ViewDataBinding>(this, R.layout.activity_singlepane_toolbar_only)
        super.setupMainViewBinding()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeActionContentDescription(getString(R.string.back_to_previous_screen))

        val titleView = findViewById<TextView>(R.id.toolbar_title)
        mActionbarViewModel.title.observe(this) { titleView?.text = it }
        mActionbarViewModel.toolbarState.observe(this) {
            // Only the TITLE state shows the title view; every other state removes it from the
            // layout.
            titleView?.visibility = if (it == ActionbarViewModel.ToolbarState.TITLE) View.VISIBLE else View.GONE
        }
    }

    fun setupToolbarState(state: ActionbarViewModel.ToolbarState) {
        // Assigning value is setValue, so this and setupToolbarTitle must run on the main thread.
        mActionbarViewModel.toolbarState.value = state
    }

    fun setupToolbarTitle(title: String) {
        mActionbarViewModel.title.value = title
    }

    override fun onValidPersona(savedInstanceState: Bundle?) {
        super.onValidPersona(savedInstanceState)
        val fragmentTag = "single_pane"
        // Without this lookup, recreation would add a second pane on top of the restored one.
        val restored = savedInstanceState?.let { supportFragmentManager.findFragmentByTag(fragmentTag) }
        if (restored != null) {
            mFragment = restored
            return
        }

        mFragment = onCreatePane()
        // The pane's own arguments first, then the intent extras, as in the drawer container.
        val arguments = Bundle()
        mFragment.arguments?.let { arguments.putAll(it) }
        // Extras are added last, so an extra with the same key as a pane argument replaces it.
        intent?.extras?.let { arguments.putAll(it) }
        mFragment.arguments = arguments

        try {
            supportFragmentManager.beginTransaction().replace(R.id.root_container, mFragment, fragmentTag).commit()
        } catch (e: IllegalStateException) {
            Timber.v("Activity state already saved; the pane is not added")
        }
    }
}
