/*
 * Builds the rows for the Firebase messaging debug screen: a header plus the installation id and
 * the FCM token from UserProvider, each copied to the clipboard when pressed. The list is
 * assembled in a coroutine on viewModelScope and published with postValue to mDebugData, which the
 * fragment observes.
 */
package com.vallavel.alliance.sdks.firebasemessages.ui.debug

import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.sys.debug.base.data.DebugHeader
import com.vallavel.alliance.sys.debug.base.data.DebugInfoKVPair
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.user.UserProvider
import kotlinx.coroutines.launch

class FirebaseMessagingDebugViewModel : DebugViewModel() {

    private val NO_IDENTIFIER = "No Identifier"

    override fun loadData() {
        // postValue hands the finished list to observers on the main thread, whichever thread the
        // coroutine runs on.
        viewModelScope.launch {
            val debugData = mutableListOf<DebugListing>()
            // region push notification debug
            debugData.add(DebugHeader("Firebase Messaging Debug (tap to copy)"))
            val installationId = UserProvider.getInstallationId()
            // A null id becomes NO_IDENTIFIER, so the row still has a value.
            debugData.add(DebugInfoKVPair("Installation Id (in app message)", installationId
                    ?: NO_IDENTIFIER, pressAction = DebugInfoPressAction.CLIPBOARD))

            val fcmToken = UserProvider.getFcmToken()
            debugData.add(DebugInfoKVPair("FCM Token (push)", fcmToken
                    ?: NO_IDENTIFIER, pressAction = DebugInfoPressAction.CLIPBOARD))
            // endregion
            mDebugData.postValue(debugData)
        }
    }
}
