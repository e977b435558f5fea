// Stand-in for the marketing SDK's UI types (com.adobe.marketing.mobile:core): a presentable in-app message that
// shows only when the app's presentation delegate allows it; shown messages are recorded.
package com.adobe.marketing.mobile.services.ui

import com.adobe.marketing.mobile.messaging.Message
import com.adobe.marketing.mobile.services.ServiceProvider

interface Presentation

class InAppMessage(val message: Message) : Presentation

interface PresentationListener {
    class PresentationContent(val url: String? = null)

    fun onShow(presentable: Presentable<*>)
    fun onHide(presentable: Presentable<*>)
    fun onDismiss(presentable: Presentable<*>)
    fun onContentLoaded(presentable: Presentable<*>, presentationContent: PresentationContent)
}

interface PresentationDelegate : PresentationListener {
    fun canShow(presentable: Presentable<*>): Boolean
}

class Presentable<T : Presentation>(val presentation: T) {
    var visible = false
        private set

    fun show() {
        val delegate = ServiceProvider.getInstance().uiService.presentationDelegate
        if (delegate?.canShow(this) == false) return
        visible = true
        delegate?.onShow(this)
    }
}
