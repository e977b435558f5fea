// Stand-in for the marketing SDK's Assurance module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile

class AssuranceExtension : Extension()

object Assurance {
    @JvmField val EXTENSION: Class<out Extension> = AssuranceExtension::class.java
    fun extensionVersion() = "3.0.0"
    /** Sessions asked for (the deep link that started each). */
    val sessions = mutableListOf<String>()
    /**
     * This only records the link; the real Assurance joins that session.
     */
    fun startSession(url: String) { sessions.add(url) }
}
