package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider

/**
 * Pulls in the defaults of the inbox and tracking interfaces, so a provider only overrides what it
 * supports.
 */
interface PushProvider: ProviderBase, VersionableProvider, FirebaseMessageReceiver, MessageInboxProvider, PushTrackable{

    var isMainProvider:Boolean

    /**
     * Key identifying this push provider
     */
    var providerKey:String

    /**
     * Called with the granted permissions. Does nothing by default.
     */
    fun onPermissionsGranted(permissions: ArrayList<String>){

    }

    var notificationChannelManager: NotificationChannelManager
}
