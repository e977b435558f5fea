/*
 * Hosts AdobeDebugBMSFragment in a container built in code. The fragment gets the launching
 * intent's extras, or an empty Bundle, as its arguments.
 */
package com.vallavel.alliance.sdks.adobe.ui

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/** The marketing SDK's developer screen: its settings, the visitor id and the user_name attribute. */
class AdobeDebugActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // content + 1 gives the container an id of its own for the transaction to target.
        val container = FrameLayout(this).apply { id = android.R.id.content + 1 }
        setContentView(container)
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(container.id, AdobeDebugBMSFragment.create(intent.extras ?: Bundle())).commit()
        }
    }
}
