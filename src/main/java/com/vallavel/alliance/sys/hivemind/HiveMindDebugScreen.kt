/*
 * Handles the deep link by starting AllianceDebugActivity on its personalization screen, with the
 * link's args as extras. SCREEN is put after the args, so it overrides any SCREEN value they
 * carry.
 */
package com.vallavel.alliance.sys.hivemind

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.sys.debug.base.ui.AllianceDebugActivity
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable

/** Opens the personalization debug screen for the "hivemind-debug" deep link. */
class HiveMindDebugScreen : DeepLinkable {
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // A null context does nothing; NEW_TASK lets a non-activity context start the activity.
        context ?: return
        context.startActivity(
            Intent(context, AllianceDebugActivity::class.java)
                .putExtras(args)
                .putExtra(AllianceDebugActivity.SCREEN, AllianceDebugActivity.SCREEN_HIVEMIND)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
