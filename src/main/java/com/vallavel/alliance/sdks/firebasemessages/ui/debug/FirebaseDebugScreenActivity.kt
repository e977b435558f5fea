/*
 * Hosts FirebaseMessagingDebugScreenFragment in a container built in code, with the intent's
 * extras, or an empty Bundle, as its arguments.
 */
package com.vallavel.alliance.sdks.firebasemessages.ui.debug

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/** The push service's developer screen: the installation id and the push token. */
class FirebaseDebugScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container needs an id for the transaction to target, and content + 1 avoids the
        // window's content id.
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        // Only on first creation; a recreated activity gets the fragment back from the fragment
        // manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(container.id, FirebaseMessagingDebugScreenFragment.create(intent.extras ?: Bundle())).commit()
        }
    }
}
