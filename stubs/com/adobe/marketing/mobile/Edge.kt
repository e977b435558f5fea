// Stand-in for the marketing SDK's Edge module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile

class EdgeExtension : Extension()

object Edge {
    @JvmField val EXTENSION: Class<out Extension> = EdgeExtension::class.java
    fun extensionVersion() = "3.0.0"
}
