/*
 * Holds back Adobe in-app messages until routing is available, then shows the one it kept. As the
 * presentation delegate, canShow is asked about each presentable before it appears. Other kinds of
 * presentable pass straight through. Each in-app message is stored in currentMessagePresentable,
 * and while suppression is on it is tracked as suppressed and refused. onRoutingAvailable turns
 * suppression off and shows the stored message, and onDismiss clears it, so only the latest in-app
 * message is ever kept.
 */
package com.vallavel.alliance.sdks.adobe.providers

import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.IInAppMessageProvider
import com.adobe.marketing.mobile.MessagingEdgeEventType
import com.adobe.marketing.mobile.messaging.MessagingUtils
import com.adobe.marketing.mobile.services.ui.InAppMessage
import com.adobe.marketing.mobile.services.ui.Presentable
import com.adobe.marketing.mobile.services.ui.PresentationDelegate
import com.adobe.marketing.mobile.services.ui.PresentationListener
import timber.log.Timber

class AdobeInAppMessageProvider: IInAppMessageProvider,
    PresentationDelegate {

    // To track and hold saved messages
    private var currentMessagePresentable: Presentable<InAppMessage>? = null

    /**
     * Starts true, so every in-app message is refused until onRoutingAvailable runs; nothing in
     * this class sets it back to true.
     */
    private var areMessagesSuppressed = true

    override fun canShow(presentable: Presentable<*>): Boolean {

        // Non-in-app presentables are never stored, tracked or suppressed.
        if (!isInAppMessage(presentable)) {
            return true
        }

        // Storing happens before the suppression check and replaces any earlier message, so only
        // the latest one is shown later.
        setCurrentMessage(presentable)

        return if (areMessagesSuppressed) {
            val message = MessagingUtils.getMessageForPresentable(currentMessagePresentable)
            // Records a TRIGGER event with the text "message suppressed" through the Messaging
            // SDK; if no message is found for the presentable, nothing is tracked.
            message?.track("message suppressed", MessagingEdgeEventType.TRIGGER)
            LogStash.v("Adobe: saved message id: ${message?.id}, to be displayed later", method = "canShow", tag = partnerTag() ?: "adobe", category = "Adobe_In_App_Message", operation = "Adobe In App Message Listener")
            false
        } else {
            true
        }
    }

    override fun onContentLoaded(
        presentable: Presentable<*>,
        presentationContent: PresentationListener.PresentationContent,
    ) {
        Timber.v("Adobe: content loaded")
    }

    override fun onDismiss(presentable: Presentable<*>) {
        // Clearing the stored message keeps a later onRoutingAvailable from showing a message that
        // was already dismissed.
        currentMessagePresentable = null
        Timber.v("Adobe: message dismiss")
    }

    override fun onHide(presentable: Presentable<*>) {
        Timber.v("Adobe: message hidden")
    }

    override fun onShow(presentable: Presentable<*>) {
        isInAppMessage(presentable)
    }

    private fun setCurrentMessage(presentable: Presentable<*>) {
        if (isInAppMessage(presentable)) {
            currentMessagePresentable = getInAppMessage(presentable)
        }
    }

    private fun getInAppMessage(presentable: Presentable<*>): Presentable<InAppMessage>? {
        return if (isInAppMessage(presentable) && presentable is Presentable<*>) {
            // The unchecked cast holds because the presentation was just checked to be an
            // InAppMessage.
            presentable as Presentable<InAppMessage>
        } else {
            null
        }
    }

    private fun isInAppMessage(presentable: Presentable<*>): Boolean {
        return presentable.presentation is InAppMessage
    }

    override fun onRoutingAvailable() {
        areMessagesSuppressed = false
        LogStash.v("Adobe: areMessagesSuppressed: false", method = "onRoutingAvailable", tag = partnerTag() ?: "adobe", category = "Adobe_In_App_Message", operation = "Adobe Turn Off In App Message suppression")
        // Shows the message that was held back while suppression was on, if there is one.
        doShowInAppMessageIfAvailable()
    }

    private fun doShowInAppMessageIfAvailable() {
        val override = partnerTag()
        LogStash.v("Adobe: In App Message Check triggered", method = "doShowInAppMessageIfAvailable", tag = override ?: "adobe", category = "Adobe_In_App_Message", operation = "Adobe Check In App Message")
        currentMessagePresentable?.let {
            LogStash.v("Adobe: In App Message show saved message id: $currentMessagePresentable", method = "doShowInAppMessageIfAvailable", tag = override ?: "adobe", category = "Adobe_In_App_Message", operation = "Adobe Check In App Message")
            // Calling show goes through canShow again, which now returns true because suppression
            // is off.
            currentMessagePresentable?.show()
        } ?: run {
            LogStash.v("Adobe: In App Message NO saved messages", method = "doShowInAppMessageIfAvailable", tag = override ?: "adobe", category = "Adobe_In_App_Message", operation = "Adobe Check In App Message")
        }
    }

    private fun partnerTag(): String? {
        return ComponentProvider.releaseComponent("adobe_marketing_suite_init")?.getStringConfiguration("partner_tag") // This is the partner_tag so we can show underlying partner tag vs the default adobe tag
    }
}
