/*
 * Shows a developer screen for Firebase messaging. It gets a FirebaseMessagingDebugViewModel and
 * feeds each list that the view model posts to mDebugData into mAdapter. It asks the view model to
 * load when the screen loads and again when Reload is tapped. The second button opens a dialog
 * that sends the typed event name to FirebaseInAppMessaging.triggerEvent, and the third button is
 * hidden. create builds the fragment with an argument bundle.
 */
package com.vallavel.alliance.sdks.firebasemessages.ui.debug

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sys.debug.base.ui.DeveloperInfoFragment
import com.google.firebase.inappmessaging.FirebaseInAppMessaging

class FirebaseMessagingDebugScreenFragment : DeveloperInfoFragment() {

    /**
     * Stays null until loadViewModel runs, and every use goes through ?., so earlier calls do
     * nothing.
     */
    private var viewmodel: FirebaseMessagingDebugViewModel? = null

    override fun loadViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance and
        // its mDebugData survive configuration changes.
        viewmodel = ViewModelProvider(this).get(FirebaseMessagingDebugViewModel::class.java)
    }

    override fun setupObservers() {
        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed.
        viewmodel?.mDebugData?.observe(viewLifecycleOwner, Observer { debugListings ->
            mAdapter?.submitList(debugListings)
        })
    }

    override fun loadData() {
        // The base loading runs first, then the view model's.
        super.loadData()
        viewmodel?.loadData()
    }

    override fun setupButtons() {
        with(binding) {
            binding?.developerButtonOne?.apply {
                text = "Reload"
                visibility = View.VISIBLE
                setOnClickListener {
                    viewmodel?.loadData()
                }
            }
            binding?.developerButtonTwo?.apply {
                text = "Test In-App Message"
                visibility = View.VISIBLE
                setOnClickListener {
                    showInAppDialog()
                }
            }
            binding?.developerButtonThree?.apply {
                visibility = View.GONE
            }
        }
        // The base setup runs after the three buttons are configured here.
        super.setupButtons()
    }

    // region Helper Methods

    private fun showInAppDialog() {
        // context is null when the fragment is not attached, and then no dialog is shown.
        context?.let { eventEditText ->
            val input = EditText(eventEditText)
            input.hint = "Event"

            AlertDialog.Builder(eventEditText)
                    .setView(input)
                    .setTitle("Test In App Message Event")
                    .setPositiveButton("Test") { _, _ ->
                        FirebaseInAppMessaging.getInstance().triggerEvent(input.text.toString())
                    }.show()

        }


    }
    // endregion

    companion object {
        @JvmStatic
        fun create(args: Bundle = Bundle()) : DeveloperInfoFragment {
            // Setting arguments on the instance lets them be restored with the fragment.
            return FirebaseMessagingDebugScreenFragment().apply {
                arguments = args
            }
        }
    }
}
