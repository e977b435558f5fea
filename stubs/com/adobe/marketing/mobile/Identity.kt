// Stand-in for the marketing SDK's identity module (com.adobe.marketing.mobile:identity): one visitor id for this
// install, made here, and appended to URLs as the adobe_mc query value.
package com.adobe.marketing.mobile

import java.util.UUID

class IdentityExtension : Extension()

object Identity {
    @JvmField val EXTENSION: Class<out Extension> = IdentityExtension::class.java
    /**
     * A new id is made each process here; the real extension fetches the id and keeps it.
     */
    private val ecid: String = UUID.randomUUID().toString().replace("-", "")

    fun extensionVersion() = "3.0.0"
    fun getExperienceCloudId(callback: AdobeCallback<String?>) = callback.call(ecid)
    fun getUrlVariables(callback: AdobeCallback<String>) = callback.call("adobe_mc=MCMID%3D$ecid")

    fun appendVisitorInfoForURL(url: String, callback: AdobeCallbackWithError<String>) {
        callback.call(url + (if (url.contains('?')) "&" else "?") + "adobe_mc=MCMID%3D$ecid")
    }
}
