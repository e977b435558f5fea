/*
 * Hosts OneTrustDebugFragment in a container built in code, with the intent's extras, or an empty
 * Bundle, as its arguments.
 */
package com.vallavel.alliance.sdks.onetrust.debug

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/** The consent module's developer screen: its settings and each SDK's consent status. */
class OneTrustDebugActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // content + 1 gives the container its own id for the fragment transaction.
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        // Only on first creation; after recreation the fragment manager brings the fragment back
        // itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(container.id, OneTrustDebugFragment.create(intent.extras ?: Bundle())).commit()
        }
    }
}
