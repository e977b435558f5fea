// Stand-in for the push/inbox SDK's link trampoline (io.rover.sdk:core): opens the experience of the link it was
// started with, then closes.
package io.rover.sdk.core.routing

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.rover.sdk.experiences.ExperienceActivity

open class TransientLinkLaunchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let { startActivity(ExperienceActivity.makeIntent(this, it)) }
        finish()
    }
}
