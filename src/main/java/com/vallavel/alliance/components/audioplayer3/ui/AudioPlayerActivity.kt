/*
 * Sends toolbar up and back presses through one exit that finishes the audio player screen. It
 * launches a replacement screen first only when this screen is the task root.
 */
package com.vallavel.alliance.components.audioplayer3.ui

import android.content.Intent
import android.net.Uri

import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.util.android.PackageUtils

class AudioPlayerActivity : ComponentToolbarActivity() {
    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks the up event as handled, so no default parent navigation runs as
        // well.
        handleBackPressed()
        return true
    }
    override fun handleBackPressed() {
        // With nothing behind this screen, open the persona's start page before closing
        if (isTaskRoot) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(AppPersonaProvider.getCurrentPersona().initialDeepLink))
            PackageUtils.safeLaunchIntent(this, intent)
        }
        finish()
    }
}
