// Stand-in for the marketing SDK's edge.consent module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile.edge.consent

import com.adobe.marketing.mobile.Extension

class ConsentExtension : Extension()

object Consent {
    @JvmField val EXTENSION: Class<out Extension> = ConsentExtension::class.java
    fun extensionVersion() = "3.0.0"
}
