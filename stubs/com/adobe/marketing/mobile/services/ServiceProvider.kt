// Stand-in for the marketing SDK's service locator (com.adobe.marketing.mobile:core): the UI service that asks
// the app's presentation delegate before an in-app message shows.
package com.adobe.marketing.mobile.services

import com.adobe.marketing.mobile.services.ui.PresentationDelegate

class UIService {
    var presentationDelegate: PresentationDelegate? = null
        private set

    fun setPresentationDelegate(delegate: PresentationDelegate) { presentationDelegate = delegate }
}

class ServiceProvider private constructor() {
    val uiService = UIService()

    companion object {
        private val instance = ServiceProvider()
        @JvmStatic fun getInstance() = instance
    }
}
