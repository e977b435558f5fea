/*
 * Shows the inbox in a single-pane toolbar screen with a localized title, and marks every Rover
 * message as read each time the screen stops.
 */
package com.vallavel.alliance.sdks.rover.ui

import com.vallavel.alliance.components.actionbar.ActionbarViewModel
import com.vallavel.alliance.sdks.rover.providers.RoverProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment

class NotificationCenterActivity: SinglePaneToolbarActivity() {
    override fun onCreatePane(): AllianceFragment {
        setupToolbarState(ActionbarViewModel.ToolbarState.TITLE)
        setupToolbarTitle(LanguageProvider.getString("inbox"))

        return NotificationCenterFragment.create()
    }

    override fun onStop() {
        super.onStop()
        // If nothing is registered under rover, or it is not a RoverProvider, the cast gives null
        // and no messages are marked read.
        val roverProvider = ProviderManager.getSdkProvider("rover") as? RoverProvider
        roverProvider?.markAllMessagesAsRead()
    }
}
