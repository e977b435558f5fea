/*
 * Shows the team and consumer key held by TMIgniteKeyManager in a single TextView. They are read
 * once at creation, so a later save is not reflected, and with no saved configuration both values
 * are blank.
 */
package com.vallavel.alliance.sdks.ticketmaster2.ui.debug

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.vallavel.alliance.sdks.ticketmaster2.util.TMIgniteKeyManager

/** The ticketing SDK's developer screen: the keys in use. */
class IgniteDebugActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = TMIgniteKeyManager.currentConfiguration
        setContentView(TextView(this).apply {
            text = "Team: ${config?.serviceTeam.orEmpty()}\nConsumer key: ${config?.consumerKey.orEmpty()}"
        })
    }
}
