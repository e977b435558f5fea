/*
 * Hosts FirebaseDatastoreDebugFragment in a FrameLayout made in code. The fragment gets the
 * intent's extras, or an empty Bundle, as its arguments.
 */
package com.vallavel.alliance.sdks.firebasefirestore.ui.debug

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/** Shows the user's remote document, key by key, as the datastore holds it now (Reload reads it again). */
class FirebaseDatastoreDebugScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transaction needs a container id, and content + 1 keeps it apart from the window's
        // own content view.
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        // Skipped on recreation, when the restored fragment is already in place.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(container.id, FirebaseDatastoreDebugFragment.create(intent.extras ?: Bundle())).commit()
        }
    }
}
