/*
 * Gives every push provider a default trackPush that logs each tracked push and, only when the
 * payload parsed without error, dispatches a partner notification-open action to the main store
 * through dispatchMainThread.
 */
package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.vallavel.alliance.data.models.extras.PushTrackingModel
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.redux.actions.PartnerNotificationOpenAction

interface PushTrackable {

    fun trackPush(pushModel: PushTrackingModel) {

        // May have failed to parse
        if (!pushModel.error.isNullOrBlank()) {
            // A non-blank error marks the payload as unparsed, so it is logged at error level and
            // no open action is sent, while a null or blank error takes the normal path below. A
            // null payload is logged with an empty map.
            LogStash.e("Push payload un-parseable, partner: ${pushModel.partner}, handled: ${pushModel.handled}, error: ${pushModel.error}",
                method = "trackPush",
                sys = pushModel.service,
                event = "Push Notification Tracking",
                partner = pushModel.partner,
                extras = pushModel.payload ?: mapOf<String, Any>())
        } else {
            // Normal tracking, log the push and send a notification open action
            LogStash.d("Push received, partner: ${pushModel.partner}, handled: ${pushModel.handled}",
                method = "trackPush",
                sys = pushModel.service,
                event = "Push Notification Tracking",
                partner = pushModel.partner,
                extras = pushModel.payload ?: mapOf<String, Any>())
            // Only pushes that parsed without error reach this dispatch, which carries the model's
            // name, label and partner.
            CoreModule.mainStore.dispatchMainThread(PartnerNotificationOpenAction(pushModel.name,
                pushModel.label, pushModel.partner))
        }
    }
}
