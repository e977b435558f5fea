// Stand-in for the marketing SDK's Lifecycle module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile

class LifecycleExtension : Extension()

object Lifecycle {
    @JvmField val EXTENSION: Class<out Extension> = LifecycleExtension::class.java
    fun extensionVersion() = "3.0.0"
}
