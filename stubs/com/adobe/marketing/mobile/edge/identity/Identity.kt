// Stand-in for the marketing SDK's edge.identity module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile.edge.identity

import com.adobe.marketing.mobile.Extension

class IdentityExtension : Extension()

object Identity {
    @JvmField val EXTENSION: Class<out Extension> = IdentityExtension::class.java
    fun extensionVersion() = "3.0.0"
}
