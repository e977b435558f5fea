/*
 * Shows a recovery screen that lists the entries from RecoveryProvider's listing in a RecyclerView
 * with dividers, at once raises a connection-failure dialog that cannot be cancelled, and offers a
 * reload button. onCreate must run setContentView and the provider setup before the load helpers,
 * because they look up views and read the provider listing. The reload button resets the current
 * persona and app store release to empty values, forces an admin cache purge, then restarts the
 * app at the splash activity and closes this screen.
 */
package com.vallavel.alliance.sys.recovery

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class RecoveryActivity : AppCompatActivity() {

    var mRecoveryButton: TextView? = null
    lateinit var mRecycler: RecyclerView
    lateinit var mAdapter: RecoveryBindingAdapter

    var mAlertPopup: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recovery)

        val context = this

        // Initialize the providers used by this screen
        RecoveryProvider.init(context)
        RecoveryApp.initializeApp(context)

        mRecycler = this.findViewById(R.id.recovery_recycler)
        mRecycler.layoutManager = LinearLayoutManager(context)
            mRecycler.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .size(1)
                    .colorResId(android.R.color.black)
                    .build()
            )

        mAdapter = RecoveryBindingAdapter()
        mRecycler.adapter = mAdapter

        this.loadItems()
        this.loadButton()
        this.loadAlert()
    }

    private fun loadItems() {

        // Only the map's values are shown, in the map's iteration order, and the keys are dropped.
        val items = RecoveryProvider.getProviderListing().values.toList()
        mAdapter.submitList(items)
    }

    private fun loadButton() {

        mRecoveryButton = findViewById(R.id.recovery_reload_button)
        // The safe call skips wiring the listener if the layout has no reload button view.
        mRecoveryButton?.setOnClickListener {
            // Reset components
            AppPersonaProvider.currentPersona = Persona.getEmpty()
            AppPersonaProvider.appStoreRelease = AppStoreRelease.getEmpty()

            AdminDataProvider.forceCachePurge()

            // Reset back to initial launch activity
            val intent = Intent(this, SplashComposeActivity::class.java)
            this.startActivity(intent)
            // Finishing removes this screen from the back stack, so going back from the splash
            // does not return here.
            finish()
        }
    }

    private fun loadAlert() {

        val context = this

        // The dialog is shown as soon as it is built, and with setCancelable(false) only the OK
        // button closes it.
        mAlertPopup =
            AlertDialog.Builder(this).setTitle("Unable To Connect")
                .setMessage("Sorry but the app is unable to connect right now. Please try the reload button below to re-connect.")
                .setCancelable(false)
                .setPositiveButton("OK") { _, _ ->
                    context.mAlertPopup?.dismiss()
                    // Clearing the field drops the reference to the dismissed dialog.
                    context.mAlertPopup = null
                }
                .show()
    }

}
