// Stand-in for the marketing SDK's optimize module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile.optimize

import com.adobe.marketing.mobile.Extension

class OptimizeExtension : Extension()

object Optimize {
    @JvmField val EXTENSION: Class<out Extension> = OptimizeExtension::class.java
    fun extensionVersion() = "3.0.0"
}
