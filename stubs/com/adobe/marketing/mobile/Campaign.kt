// Stand-in for the marketing SDK's Campaign module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile

class CampaignExtension : Extension()

object Campaign {
    @JvmField val EXTENSION: Class<out Extension> = CampaignExtension::class.java
    fun extensionVersion() = "3.0.0"
}
