// Stand-in for the marketing SDK's edge.bridge module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile.edge.bridge

import com.adobe.marketing.mobile.Extension

class EdgeBridgeExtension : Extension()

object EdgeBridge {
    @JvmField val EXTENSION: Class<out Extension> = EdgeBridgeExtension::class.java
    fun extensionVersion() = "3.0.0"
}
