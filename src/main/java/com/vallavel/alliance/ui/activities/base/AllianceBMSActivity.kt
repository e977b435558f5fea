package com.vallavel.alliance.ui.activities.base

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.fragments.base.BaseDebugScreenFragment

/**
 * Base Activity for the debug settings screens.
 *
 * Hosts a preference fragment supplied by the subclass under a toolbar with
 * back navigation, and opens nested preference screens on the back stack.
 */
abstract class AllianceBMSActivity : AppCompatActivity(), PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    /**
     * Subclasses override this to set the toolbar title. It is applied once, in setupToolbar.
     */
    open val screenTitle: String
        /**
         * String Name of Debug Screen Title
         */
        get() = "Settings"

    /**
     * Called with an empty bundle for the root screen and with the preference root key for each
     * nested screen. It should return a new fragment on each call.
     */
    abstract fun getDebugFragment(args: Bundle): BaseDebugScreenFragment

    /** Toolbar Title **/
    private var toolbarTitle: TextView? = null

    /**
     * @see AppCompatActivity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preferences)
        setSupportActionBar(findViewById(R.id.main_toolbar))
        setupToolbar()
        // Back presses pop nested screens first and close the activity only at the root.
        onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        handleBackPressed()
                    }

                }
        )
        // The root fragment is not on the back stack, so popping stops at it and the next back
        // press finishes.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.root_container, getDebugFragment(Bundle()), "single_pane")
                .commit()
        }
    }

    /**
     * Returning true tells the preference library that this activity handled the screen switch.
     */
    override fun onPreferenceStartScreen(
            caller: PreferenceFragmentCompat,
            preferenceScreen: PreferenceScreen
    ): Boolean {
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val startBundle = Bundle()
        // Root the new fragment at the selected preference screen.
        startBundle.putString(
                "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT",
                preferenceScreen.key
        )
        transaction.replace(
                R.id.root_container,
                getDebugFragment(startBundle),
                preferenceScreen.key
        )
        // Add to back stack to allow user to traverse Preference Settings navigation hierarchy.
        transaction.addToBackStack(null)
        transaction.commit()
        return true
    }

    /**
     * Set up Toolbar with back navigation and title
     */
    protected fun setupToolbar() {
        toolbarTitle = findViewById(R.id.toolbar_title)

        // Enable up navigation and set title
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false) // We'll manage the title ourselves
        }
        setScreenTitle(screenTitle)
    }

    /**
     * Handle back press - check if we can pop the fragment back stack
     */
    private fun handleBackPressed() {
        // popBackStackImmediate returns false when the stack is empty, which means the root screen
        // is showing.
        if (!supportFragmentManager.popBackStackImmediate()) {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves like system back.
            android.R.id.home -> {
                handleBackPressed()
            } else -> super.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Set the screen title in the toolbar
     */
    private fun setScreenTitle(title: String?) {
        // A null title shows empty text.
        toolbarTitle?.text = title ?: ""
    }
}
