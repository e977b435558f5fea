// Stand-in for the marketing SDK's Audience module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile

class AudienceExtension : Extension()

object Audience {
    @JvmField val EXTENSION: Class<out Extension> = AudienceExtension::class.java
    fun extensionVersion() = "3.0.0"
}
