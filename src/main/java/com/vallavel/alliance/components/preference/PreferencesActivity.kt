/*
 * Hosts preference fragments in one container under a toolbar with an up button. The first
 * fragment is added only on a fresh start. Each nested PreferenceScreen request is answered by
 * swapping in a new fragment rooted at that screen and pushing it on the back stack, and back
 * presses unwind that stack before the base activity handles them.
 */
package com.vallavel.alliance.components.preference

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.activities.base.AllianceToolbarActivity

class PreferencesActivity : AllianceToolbarActivity(), PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the fragment it already had, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.root_container, AlliancePreferenceFragment.create(), "single_pane")
                .commit()
        }
    }

    override fun setupMainViewBinding() {
        // The layout must provide root_container, which every fragment transaction in this
        // activity targets.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_singlepane_toolbar_only)
        super.setupMainViewBinding()
    }

    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, preferenceScreen: PreferenceScreen): Boolean {
        val transaction = supportFragmentManager.beginTransaction()
        val args = Bundle()
        // Passing the screen key as the preference root makes the new fragment show that nested
        // screen instead of the top level.
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.key)
        val fragment = AlliancePreferenceFragment.create(args)

        transaction.replace(R.id.root_container, fragment, preferenceScreen.key)
        transaction.addToBackStack(null)
        transaction.commit()

        // Returning true tells the calling fragment the navigation was handled here.
        return true
    }

    override fun setupToolbar() {
        super.setupToolbar()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeActionContentDescription(getString(R.string.back_to_previous_screen))
    }

    override fun handleBackPressed() {
        // popBackStackImmediate returns false when no nested screen is left to pop. Only then does
        // the base back handling run.
        if (!supportFragmentManager.popBackStackImmediate()) {
            super.handleBackPressed()
        }
    }
}
