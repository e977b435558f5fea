// Stand-in for the marketing SDK's Places module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile

class PlacesExtension : Extension()

object Places {
    @JvmField val EXTENSION: Class<out Extension> = PlacesExtension::class.java
    fun extensionVersion() = "3.0.0"
}
