/*
 * Hosts RemoteConfigDebugFragment in a FrameLayout built in code, passing the intent's extras or
 * an empty Bundle.
 */
package com.vallavel.alliance.sdks.firebaseremoteconfig.ui.debug

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/** Hosts the developer screen it is named after. */
class RemoteConfigDebugActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // content + 1 gives the transaction a container id separate from the window's content
        // view.
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        // Runs only when there is no saved state, so a restored fragment is not replaced.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(container.id, RemoteConfigDebugFragment.create(intent.extras ?: Bundle())).commit()
        }
    }
}
