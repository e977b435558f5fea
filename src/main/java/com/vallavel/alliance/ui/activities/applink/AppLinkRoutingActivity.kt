/*
 * Resolves an incoming app link to a universal URL metadata record and opens where it points.
 * Firebase Dynamic Links supplies the link, or the intent's own URI is used, and its last path
 * segment goes to AppLinkViewModel as an identifier. The metaData LiveData then drives
 * checkAndLoadNextActivity. No network, no intent, or no usable identifier leads to a null record
 * and the splash screen.
 */
package com.vallavel.alliance.ui.activities.applink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sys.util.NetworkingUtil
import com.vallavel.alliance.sys.util.android.safeLaunchUrl
import com.vallavel.alliance.sys.uurl.UniversalUrlMetadata
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks

class AppLinkRoutingActivity : AppCompatActivity() {

    private var viewModel: AppLinkViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[AppLinkViewModel::class.java]
        if (NetworkingUtil.isNetworkAvailable(this)) {
            intent?.let { intent ->
                handleDynamicLink(this, intent)
            } ?: run {
                checkAndLoadNextActivity(null)
            }
        } else {
            checkAndLoadNextActivity(null)
        }
        // Each value posted here, null included, leads to one navigation step followed by finish.
        viewModel?.metaData?.observe(this) { metaData ->
            checkAndLoadNextActivity(metaData)
        }
    }

    private fun handleDynamicLink(context: Context, intent: Intent) {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData ->
                val deepLink = pendingDynamicLinkData?.link ?: intent.data
                if (deepLink != null) {
                    // The last path segment is the metadata identifier; if it is missing or empty,
                    // null is posted so the activity still moves on.
                    val uuid = deepLink.lastPathSegment
                    if (uuid != null) {
                        if (uuid.isEmpty()) {
                            viewModel?.metaData?.postValue(null)
                        } else {
                            this.viewModel?.loadMetadata(context, uuid)
                        }
                    } else {
                        viewModel?.metaData?.postValue(null)
                    }
                } else {
                    viewModel?.metaData?.postValue(null)
                }
            }
            .addOnCanceledListener {
                viewModel?.metaData?.postValue(null)
            }
    }

    /**
     * A null record starts the splash screen. Otherwise link is launched first, and fallback_url
     * is used only if link is null. The activity finishes in every case.
     */
    private fun checkAndLoadNextActivity(metaData: UniversalUrlMetadata?) {
        if (metaData == null) {
            startActivity(Intent(this, SplashComposeActivity::class.java))
        }
        val link = metaData?.link
        if (link != null) {
            this.safeLaunchUrl(link)
        } else {
            val fallbackUrl = metaData?.fallback_url
            if (fallbackUrl != null) {
                this.safeLaunchUrl(fallbackUrl)
            }
        }
        finish()
    }
}
