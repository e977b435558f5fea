/*
 * Picks one debug fragment by the SCREEN extra and places it in a plain container; any other or
 * missing value gives the general screen. All of the intent's extras become the fragment's
 * arguments.
 */
package com.vallavel.alliance.sys.debug.base.ui

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.vallavel.alliance.sys.debug.hivemind.HivemindDebugFragment
import com.vallavel.alliance.sys.debug.logging.LoggingDebugFragment

/** Hosts one debug screen: the general one, or the one named by the SCREEN extra. */
class AllianceDebugActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment transaction needs a container with its own id; content + 1 keeps it apart
        // from the window's content view id.
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // replacing it again would discard that fragment's state.
        if (savedInstanceState == null) {
            val args = intent.extras ?: Bundle()
            val fragment = when (intent.getStringExtra(SCREEN)) {
                SCREEN_LOGGING -> LoggingDebugFragment.create(args)
                SCREEN_HIVEMIND -> HivemindDebugFragment.create(args)
                else -> AllianceDebugFragment.create(args)
            }
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }

    companion object {
        const val SCREEN = "debug_screen"
        const val SCREEN_LOGGING = "logging"
        const val SCREEN_HIVEMIND = "hivemind"
    }
}
