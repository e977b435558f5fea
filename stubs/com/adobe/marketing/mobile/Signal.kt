// Stand-in for the marketing SDK's Signal module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile

class SignalExtension : Extension()

object Signal {
    @JvmField val EXTENSION: Class<out Extension> = SignalExtension::class.java
    fun extensionVersion() = "3.0.0"
}
